/*
 * Submits a code for a student through the ExchangeContract Retrofit service, which comes from the
 * shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.ExchangeContract;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

public class ExchangeLoader extends ObjectLoader {
    public ExchangeContract.Service service;

    public ExchangeLoader() {
        service = RetrofitManager.getRetofitManager().create(ExchangeContract.Service.class);
    }

    /**
     * student_id, code and token are sent as given, and BaseLoader yields the String payload on
     * the main thread.
     */
    public Observable<String> exchange(int student_id, String code, String token) {
        return observe(service.exchange(student_id, code, token)).map(new BaseLoader<String>());
    }
}
