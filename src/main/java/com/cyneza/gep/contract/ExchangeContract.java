/*
 * Exchanges a code for a student: PUT gep/app/student/commodity/exchange with studentId and code
 * as query parameters, which Retrofit encodes itself, plus the token header. The response data is
 * a String, but exchangeSuccess takes nothing, so only success or an error message reaches the
 * View.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class ExchangeContract {

    public interface View extends BaseView {

        void exchangeSuccess();


        void exchangeFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @PUT("gep/app/student/commodity/exchange")
        Observable<Response<String>> exchange(@Query("studentId") int studentId, @Query("code") String code, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<ExchangeContract.View> {
        void exchange(int studentId, String code);
    }
}
