/*
 * Loads a VersionEntity through the VersionContract Retrofit service, which the constructor builds
 * from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.VersionContract;
import com.cyneza.gep.entity.VersionEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class VersionLoader extends ObjectLoader {
    public VersionContract.Service service;

    public VersionLoader() {
        service = RetrofitManager.getRetofitManager().create(VersionContract.Service.class);
    }

    /**
     * Sends only the parameter map, with no token. BaseLoader maps the reply to VersionEntity on
     * the main thread.
     */
    public Observable<VersionEntity> getVersion(Map<String, Object> map) {
        return observe(service.getVersion(map)).map(new BaseLoader<VersionEntity>());
    }
}
