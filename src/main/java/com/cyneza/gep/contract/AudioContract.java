/*
 * Groups the MVP parts for playback info. The View receives a list of AudioEntity or an error
 * message and supplies the token. The Retrofit Service POSTs the params map as the body to
 * gep/media/play/info with the token as the Authorization header, and the Presenter takes only the
 * params.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.AudioEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class AudioContract {
    public interface View extends BaseView {
        void getAudioSuccess(List<AudioEntity> audioEntity);
        void getAudioFail(String errMsg);
        String getToken();
    }

    public interface Service {
        @POST("gep/media/play/info")
        Observable<Response<List<AudioEntity>>>getAudio(@Body Map<String, Object> params, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void getAudio(Map<String, Object> params);
    }
}
