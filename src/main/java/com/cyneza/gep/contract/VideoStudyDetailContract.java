/*
 * Same MVP shape as VideoStudyContract, for video details: the View gets a VideoStudyListEntity or
 * error text and supplies a token, and Service's GET on gep/app/period returns that list wrapped
 * in Response.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.VideoStudyListEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class VideoStudyDetailContract {
    public interface View extends BaseView {
        void getVideoDetailSuccess(VideoStudyListEntity entity);

        void getVideoDetailFail(String msg);

        String getToken();
    }

    public interface Presenter extends BasePresenter<View> {

        /**
         * 获取视频详情接口
         */
        void getVideoDetail(Map<String, Object> map);
    }

    /**
     * The Retrofit method here is named getVideo while the presenter's is getVideoDetail; map
     * values are sent as already encoded.
     */
    public interface Service {

        /**
         * 获取视频详情接口
         */
        @GET("gep/app/period")
        Observable<Response<VideoStudyListEntity>> getVideo(@QueryMap(encoded = true) Map<String, Object> options,
                                               @Header("Authorization") String token);

    }
}
