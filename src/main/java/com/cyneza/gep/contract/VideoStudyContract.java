/*
 * MVP contract for the video screen: View takes a VideoStudyEntity or an error message and
 * supplies a token, Presenter.getVideo takes the query map, and Service declares the Retrofit GET
 * that emits the entity wrapped in Response as an RxJava Observable.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.VideoStudyEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class VideoStudyContract {
    public interface View extends BaseView {
        void getVideoSuccess(VideoStudyEntity entity);

        void getVideoFail(String msg);

        String getToken();
    }

    public interface Presenter extends BasePresenter<View> {

        /**
         * 获取视频接口
         */
        void getVideo(Map<String, Object> map);
    }

    /**
     * With encoded set to true, map entries go into the query string without further encoding, so
     * callers must encode keys and values first.
     */
    public interface Service {

        /**
         * 获取视频接口
         */
        @GET("gep/app/commodity/media")
        Observable<Response<VideoStudyEntity>> getVideo(@QueryMap(encoded = true) Map<String, Object> options,
                                               @Header("Authorization") String token);

    }
}
