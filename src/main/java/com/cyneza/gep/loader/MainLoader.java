/*
 * Loads the home data as a MainEntity through the MainContract Retrofit service, which comes from
 * the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.MainContract;
import com.cyneza.gep.entity.MainEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

public class MainLoader extends ObjectLoader {
    public MainContract.Service service;

    public MainLoader() {
        service = RetrofitManager.getRetofitManager().create(MainContract.Service.class);
    }

    /**
     * Takes no arguments. The result is mapped by BaseLoader on the main thread.
     */
    public Observable<MainEntity> home() {
        return observe(service.home()).map(new BaseLoader<MainEntity>());
    }
}
