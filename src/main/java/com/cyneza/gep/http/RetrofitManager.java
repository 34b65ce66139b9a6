/*
 * Lazily builds one shared Retrofit, with RxJava2 call adapters and Gson JSON conversion, on the
 * first call of getRetofitManager.
 */
package com.cyneza.gep.http;

import com.cyneza.gep.App;
import com.cyneza.gep.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for every loader, pointed at the backend named by the base_url setting.
 */
public class RetrofitManager {

    public static Retrofit retrofit;

    /**
     * synchronized so that two threads making the first call cannot build two instances. The base
     * URL is read once, at that first build, and stays fixed afterwards.
     */
    public static synchronized Retrofit getRetofitManager() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getApplication().getString(R.string.base_url))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
