/*
 * Requests an SMS code: GET code/sms with an already-encoded query map and no Authorization
 * header. The View learns only success or an error message.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class SmsContract {
    public interface View extends BaseView{
        void sendSmsSuccess();
        void sendSmsFail(String errMsg);
    }
    public interface Service {
        @GET("code/sms")
        Observable<Response<String>> sendSms(@QueryMap(encoded = true) Map<String, Object> type);
    }

    public interface Presenter extends BasePresenter<View> {
        void sendSms(Map<String, Object> type);
    }
}
