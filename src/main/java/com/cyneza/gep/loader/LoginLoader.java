/*
 * Sends login parameters through the LoginContract Retrofit service, built in the constructor from
 * the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.LoginContract;
import com.cyneza.gep.entity.LoginEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class LoginLoader extends ObjectLoader {
    public LoginContract.Service service;

    public LoginLoader() {
        service = RetrofitManager.getRetofitManager().create(LoginContract.Service.class);
    }

    /**
     * Only the parameter map is sent, with no token. BaseLoader produces the LoginEntity on the
     * main thread.
     */
    public Observable<LoginEntity> login(Map<String, Object> map) {
        return observe(service.login(map)).map(new BaseLoader<LoginEntity>());
    }
}
