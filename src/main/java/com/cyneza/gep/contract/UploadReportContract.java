/*
 * Writes a study record: POST gep/app/learn/record with the params map as the body and the token.
 * ReportContract reads from the same path with GET, and success passes no data to the View.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class UploadReportContract {
    public interface View extends BaseView {

        void uploadReportSuccess();

        void uploadReportFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @POST("gep/app/learn/record")
        Observable<Response<String>> uploadReport(@Body Map<String, Object> params, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void uploadReport(Map<String, Object> params);
    }
}
