/*
 * Updates the student resource: PUT gep/student with a caller-built okhttp RequestBody and the
 * token. The fixed headers declare JSON for both Content-Type and Accept, so the body should hold
 * JSON. Success passes no data to the View.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public class UpdateContract {
    public interface View extends BaseView {

        void updateSuccess();

        void updateFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @Headers({"Content-Type:application/json","Accept:application/json"})
        @PUT("gep/student")
        Observable<Response<String>> update(@Body RequestBody type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void update(RequestBody type);
    }
}
