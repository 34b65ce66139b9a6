/*
 * Posts a caller-built request body through the UpdateContract Retrofit service, created from the
 * shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.UpdateContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class UpdateLoader extends ObjectLoader {
    public UpdateContract.Service service;

    public UpdateLoader() {
        service = RetrofitManager.getRetofitManager().create(UpdateContract.Service.class);
    }

    /**
     * The body and token go out unchanged, and BaseLoader maps the reply to a String on the main
     * thread.
     */
    public Observable<String> update(RequestBody body, String token) {
        return observe(service.update(body, token)).map(new BaseLoader<String>());
    }
}
