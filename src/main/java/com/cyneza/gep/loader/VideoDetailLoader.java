/*
 * Loads a VideoStudyListEntity through the VideoStudyDetailContract Retrofit service, created from
 * the shared RetrofitManager. Its getVideo shares a name with VideoLoader's but uses a different
 * contract and result type.
 */
package com.cyneza.gep.loader;

import com.cyneza.gep.base.BaseLoader;
import com.cyneza.gep.contract.VideoStudyDetailContract;
import com.cyneza.gep.entity.VideoStudyListEntity;
import com.cyneza.gep.http.ObjectLoader;
import com.cyneza.gep.http.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;

public class VideoDetailLoader extends ObjectLoader {
    public VideoStudyDetailContract.Service service;

    public VideoDetailLoader() {
        service = RetrofitManager.getRetofitManager().create(VideoStudyDetailContract.Service.class);
    }

    /**
     * The map and token are forwarded unchanged, and BaseLoader produces the VideoStudyListEntity
     * on the main thread.
     */
    public Observable<VideoStudyListEntity> getVideo(Map<String, Object> map, String token) {
        return observe(service.getVideo(map, token)).map(new BaseLoader<VideoStudyListEntity>());
    }
}
