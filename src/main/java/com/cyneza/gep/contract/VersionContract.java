/*
 * Version lookup: GET ucms/app/version/detail with an already-encoded query map and no
 * Authorization header, giving one VersionEntity. The View has no getToken, unlike most other
 * contracts here.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.VersionEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class VersionContract {
    public interface View extends BaseView {
        void getVersionSuccess(VersionEntity versionEntity);

        void getVersionFail(String errMsg);
    }

    public interface Service {
        @GET("ucms/app/version/detail")
        Observable<Response<VersionEntity>> getVersion(@QueryMap(encoded = true) Map<String, Object> type);
    }

    public interface Presenter extends BasePresenter<View> {
        void getVersion(Map<String, Object> type);
    }
}
