/*
 * Retrieves a single CourseEntity through CourseLoader.course with the query map and the view's
 * token. The entity is passed unchanged to getCourseSuccess, or an error text goes to
 * getCourseFail.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.CourseContract;
import com.cyneza.gep.entity.CourseEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.CourseLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class CoursePresenterImpl implements CourseContract.Presenter {

    /**
     * Held for resource lookup and for the application context that is given to
     * HttpResponseException.
     */
    public Context context;

    public CourseContract.View view;

    public CourseLoader loader;

    public CoursePresenterImpl(Context context) {
        this.context = context;
        this.loader = new CourseLoader();
    }

    @Override
    public void attachView(CourseContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Call only after attachView. The token is read from the view at call time, so a later change
     * of token does not affect a request already made.
     */
    @Override
    public void getCourse(Map<String, Object> query) {
        Observable<CourseEntity> ob;
        try {
            ob = loader.course(query, view.getToken());
        } catch (Exception e) {
            view.getCourseFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<CourseEntity>() {
            @Override
            public void accept(CourseEntity result) {
                // Results that arrive after detachView are dropped without notice.
                if (view != null) {
                    view.getCourseSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getCourseFail(error);
                }
            }
        });
    }
}
