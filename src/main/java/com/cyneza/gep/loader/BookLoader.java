/*
 * Requests IndexDetailEntity items from BookContract's getType endpoint through a Retrofit service
 * that the constructor builds from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.BookContract;
import com.cyneza.gep.entity.IndexDetailEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class BookLoader extends ObjectLoader {
    public BookContract.Service service;

    public BookLoader() {
        service = RetrofitManager.getRetofitManager().create(BookContract.Service.class);
    }

    /**
     * Subscribes on IO and emits on the main thread, where BaseLoader turns each response into
     * List<IndexDetailEntity>. The map and token are forwarded as given.
     */
    public Observable<List<IndexDetailEntity>> getType(Map<String, Object> map, String token) {
        return observe(service.getType(map, token)).map(new BaseLoader<List<IndexDetailEntity>>());
    }
}
