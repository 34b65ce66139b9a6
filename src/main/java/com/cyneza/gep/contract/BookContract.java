/*
 * Commodity list. The Presenter takes a query map, and the Service sends it as GET
 * gep/app/commodity/list parameters with the View's token as Authorization. encoded = true makes
 * Retrofit send the values unencoded, so callers must encode them first. The View receives a list
 * of IndexDetailEntity or an error message.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.IndexDetailEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class BookContract {
    public interface View extends BaseView {
        void getTypeSuccess(List<IndexDetailEntity> indexDetailEntity);

        void getTypeFail(String errMsg);

        String getToken();
    }

    public interface Service {
        @GET("gep/app/commodity/list")
        Observable<Response<List<IndexDetailEntity>>> getType(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<View> {
        void getType(Map<String, Object> type);
    }
}
