/*
 * Uploads one multipart part through the UploadContract Retrofit service, which the constructor
 * creates from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.UploadContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class UploadLoader extends ObjectLoader {
    public UploadContract.Service service;

    public UploadLoader() {
        service = RetrofitManager.getRetofitManager().create(UploadContract.Service.class);
    }

    /**
     * The part and token are sent as given, and BaseLoader yields the String payload on the main
     * thread.
     */
    public Observable<String> upload(MultipartBody.Part body, String token) {
        return observe(service.upload(body, token)).map(new BaseLoader<String>());
    }
}
