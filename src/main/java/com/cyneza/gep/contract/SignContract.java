/*
 * Sign record: GET gep/app/sign/record with an already-encoded query map and the token. The
 * response data is typed String, but signSuccess takes nothing, so only success or an error
 * message reaches the View.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class SignContract {
    public interface View extends BaseView {

        void signSuccess();

        void signFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @GET("gep/app/sign/record")
        Observable<Response<String>> signApp(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void signApp(Map<String, Object> type);
    }
}
