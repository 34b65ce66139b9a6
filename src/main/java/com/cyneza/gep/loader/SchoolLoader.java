/*
 * Loads a SchoolEntity through the SchoolContract Retrofit service, which the constructor creates
 * from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.SchoolContract;
import com.cyneza.gep.entity.SchoolEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class SchoolLoader extends ObjectLoader {
    public SchoolContract.Service service;

    public SchoolLoader() {
        service = RetrofitManager.getRetofitManager().create(SchoolContract.Service.class);
    }

    /**
     * The map and token are forwarded as given, and BaseLoader maps the response to SchoolEntity
     * on the main thread.
     */
    public Observable<SchoolEntity> getSchool(Map<String, Object> map, String token) {
        return observe(service.getSchool(map, token)).map(new BaseLoader<SchoolEntity>());
    }
}
