/*
 * Loads a VideoStudyEntity through the VideoStudyContract Retrofit service, which the constructor
 * creates from the shared RetrofitManager.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.VideoStudyContract;
import com.cyneza.gep.entity.VideoStudyEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class VideoLoader extends ObjectLoader {
    public VideoStudyContract.Service service;

    public VideoLoader() {
        service = RetrofitManager.getRetofitManager().create(VideoStudyContract.Service.class);
    }

    /**
     * The request runs on IO with the map and token as given. BaseLoader maps the response to
     * VideoStudyEntity on the main thread.
     */
    public Observable<VideoStudyEntity> getVideo(Map<String, Object> map, String token) {
        return observe(service.getVideo(map, token)).map(new BaseLoader<VideoStudyEntity>());
    }
}
