/*
 * Loads one CourseEntity through the CourseContract Retrofit service, which the constructor
 * creates from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.CourseContract;
import com.cyneza.gep.entity.CourseEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class CourseLoader extends ObjectLoader {
    public CourseContract.Service service;

    public CourseLoader() {
        service = RetrofitManager.getRetofitManager().create(CourseContract.Service.class);
    }

    /**
     * The request runs on IO, and BaseLoader converts the response to CourseEntity on the main
     * thread.
     */
    public Observable<CourseEntity> course(Map<String, Object> map, String token) {
        return observe(service.course(map, token)).map(new BaseLoader<CourseEntity>());
    }
}
