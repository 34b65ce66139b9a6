/*
 * Retrieves a SchoolEntity through SchoolLoader.getSchool with the query map and the view's token.
 * It reports the entity to getSchoolSuccess or an error string to getSchoolFail. The view
 * reference is shared between the request path and both callbacks, and each callback tests it
 * before use.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.SchoolContract;
import com.cyneza.gep.entity.SchoolEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.SchoolLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class SchoolPresenterImpl implements SchoolContract.Presenter {

    public Context context;

    public SchoolContract.View view;

    public SchoolLoader loader;

    public SchoolPresenterImpl(Context context) {
        this.context = context;
        this.loader = new SchoolLoader();
    }

    @Override
    public void attachView(SchoolContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Needs an attached view, because the token is read from it before the request is built.
     */
    @Override
    public void getSchool(Map<String, Object> query) {
        Observable<SchoolEntity> ob;
        try {
            ob = loader.getSchool(query, view.getToken());
        } catch (Exception e) {
            // Reports failures while building the request with a fixed string resource; the error
            // consumer is not involved in that case.
            view.getSchoolFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<SchoolEntity>() {
            @Override
            public void accept(SchoolEntity result) {
                if (view != null) {
                    view.getSchoolSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // The message text comes from HttpResponseException, using the application
                    // context.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getSchoolFail(error);
                }
            }
        });
    }
}
