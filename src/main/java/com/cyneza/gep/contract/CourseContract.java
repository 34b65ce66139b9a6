/*
 * The student's commodities: GET gep/app/student/commodity with an already-encoded query map and
 * View.getToken() as Authorization. The result unwraps to one CourseEntity for getCourseSuccess,
 * and failures go to getCourseFail. The Service method is named course while the Presenter method
 * is getCourse.
 */
package com.cyneza.gep.contract;

import com.cyneza.gep.base.BasePresenter;
import com.cyneza.gep.base.BaseView;
import com.cyneza.gep.entity.CourseEntity;
import com.cyneza.gep.http.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public class CourseContract {

    public interface View extends BaseView {

        void getCourseSuccess(CourseEntity courseEntity);

        void getCourseFail(String errMsg);

        String getToken();
    }

    public interface Service {

        @GET("gep/app/student/commodity")
        Observable<Response<CourseEntity>> course(@QueryMap(encoded = true) Map<String, Object> type, @Header("Authorization") String token);
    }

    public interface Presenter extends BasePresenter<CourseContract.View> {
        void getCourse(Map<String, Object> type);
    }
}
