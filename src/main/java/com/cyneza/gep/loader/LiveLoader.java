/*
 * Loads one LiveEntity through the LiveContract Retrofit service, which the constructor creates
 * from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.LiveContract;
import com.cyneza.gep.entity.LiveEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class LiveLoader extends ObjectLoader {
    public LiveContract.Service service;

    public LiveLoader() {
        service = RetrofitManager.getRetofitManager().create(LiveContract.Service.class);
    }

    /**
     * The request runs on IO, and BaseLoader maps the response to LiveEntity after the switch to
     * the main thread.
     */
    public Observable<LiveEntity> getLive(Map<String, Object> map, String token) {
        return observe(service.getLive(map, token)).map(new BaseLoader<LiveEntity>());
    }
}
