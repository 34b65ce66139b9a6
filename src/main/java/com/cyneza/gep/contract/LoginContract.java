/*
 * Login: GET gep/auth/login with the query map already encoded and fixed JSON Content-Type and
 * Accept headers, but no Authorization header. The View supplies no token, and loginSuccess
 * receives no data.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.LoginEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public class LoginContract {
    public interface View extends BaseView{
        void loginSuccess();
        void loginFail(String errMsg);
    }
    public interface Service {
        @Headers({"Content-Type:application/json","Accept:application/json"})
        @GET("gep/auth/login")
        Observable<Response<LoginEntity>> login(@QueryMap(encoded = true) Map<String, Object> type);
    }

    public interface Presenter extends BasePresenter<View> {
        void login(Map<String, Object> type);
    }
}
