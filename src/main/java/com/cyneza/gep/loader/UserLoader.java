/*
 * Loads a UserEntity through the UserContract Retrofit service, which the constructor creates from
 * the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.UserContract;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class UserLoader extends ObjectLoader {
    public UserContract.Service service;

    public UserLoader() {
        service = RetrofitManager.getRetofitManager().create(UserContract.Service.class);
    }

    /**
     * The map and token are forwarded as given. BaseLoader converts the response to UserEntity
     * after the switch to the main thread.
     */
    public Observable<UserEntity> getUser(Map<String, Object> map, String token) {
        return observe(service.getUser(map, token)).map(new BaseLoader<UserEntity>());
    }
}
