/*
 * Calls the signApp endpoint of the SignContract Retrofit service, which is built from the shared
 * RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.SignContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class SignLoader extends ObjectLoader {
    public SignContract.Service service;

    public SignLoader() {
        service = RetrofitManager.getRetofitManager().create(SignContract.Service.class);
    }

    /**
     * The request runs on IO with the map and token, and BaseLoader yields a String on the main
     * thread.
     */
    public Observable<String> signApp(Map<String, Object> map, String token) {
        return observe(service.signApp(map, token)).map(new BaseLoader<String>());
    }
}
