/*
 * Commodity details: GET gep/app/student/commodity/details with an already-encoded query map and
 * the token. The Service yields a single LiveEntity while getLiveSuccess takes a list of
 * LiveDetailEntity, so a presenter must build that list from the entity.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.LiveDetailEntity;
import com.cyneza.gep.entity.LiveEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class LiveContract {
    public interface View extends BaseView {
        void getLiveSuccess(List<LiveDetailEntity> liveDetailEntities);

        void getLiveFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @GET("gep/app/student/commodity/details")
        Observable<Response<LiveEntity>> getLive(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void getLive(Map<String, Object> type);
    }
}
