/*
 * Home page data: GET gep/app/commodity/home with no parameters and no Authorization header; it
 * unwraps to one MainEntity for homeSuccess.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.MainEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;

public class MainContract {
    public interface View extends BaseView {
        void homeSuccess(MainEntity mainEntity);
        void homeFail(String errMsg);
    }

    public interface Service {
        @GET("gep/app/commodity/home")
        Observable<Response<MainEntity>> home();
    }

    public interface Presenter extends BasePresenter<MainContract.View> {
        void home();
    }
}
