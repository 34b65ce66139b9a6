/*
 * Study records: GET gep/app/learn/record with an already-encoded query map and the View's token,
 * giving one StudyReportEntity. UploadReportContract POSTs to the same path.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.StudyReportEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class ReportContract {
    public interface View extends BaseView {

        void getReportSuccess(StudyReportEntity studyReportEntity);

        void getReportFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @GET("gep/app/learn/record")
        Observable<Response<StudyReportEntity>> getReport(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void getReport(Map<String, Object> type);
    }
}
