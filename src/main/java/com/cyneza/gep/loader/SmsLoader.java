/*
 * Sends an SMS request through the SmsContract Retrofit service, which is created from the shared
 * RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.SmsContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class SmsLoader extends ObjectLoader {
    public SmsContract.Service service;

    public SmsLoader() {
        service = RetrofitManager.getRetofitManager().create(SmsContract.Service.class);
    }

    /**
     * Sends only the parameter map, with no token. BaseLoader yields a String on the main thread.
     */
    public Observable<String> sendSms(Map<String, Object> map) {
        return observe(service.sendSms(map)).map(new BaseLoader<String>());
    }
}
