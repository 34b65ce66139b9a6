/*
 * Fetches a list of AudioEntity items through the AudioContract Retrofit service, which the
 * constructor creates from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.AudioContract;
import com.cyneza.gep.entity.AudioEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class AudioLoader extends ObjectLoader {
    public AudioContract.Service service;

    public AudioLoader() {
        service = RetrofitManager.getRetofitManager().create(AudioContract.Service.class);
    }

    /**
     * The map and token go to the service unchanged. BaseLoader is applied after observe, so it
     * runs on the main thread.
     */
    public Observable<List<AudioEntity>> getAudio(Map<String, Object> map, String token) {
        return observe(service.getAudio(map, token)).map(new BaseLoader<List<AudioEntity>>());
    }
}
