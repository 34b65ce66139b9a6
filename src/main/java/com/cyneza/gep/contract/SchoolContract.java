/*
 * Department lookup: GET gpro/department, outside the gep/ prefix that most of these contracts
 * use, with an already-encoded query map and the token. Success delivers one SchoolEntity.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.SchoolEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class SchoolContract {
    public interface View extends BaseView {
        void getSchoolSuccess(SchoolEntity schoolEntity);

        void getSchoolFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @GET("gpro/department")
        Observable<Response<SchoolEntity>> getSchool(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void getSchool(Map<String, Object> type);
    }
}
