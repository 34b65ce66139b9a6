/*
 * Fetches a StudyReportEntity for the given query through ReportLoader.getReport, using the view's
 * token, and forwards the entity or an error message to the attached view. attachView must come
 * before getReport, and detachView makes any result still pending be ignored.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.ReportContract;
import com.cyneza.gep.entity.StudyReportEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.ReportLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class ReportPresenterImpl implements ReportContract.Presenter {

    public Context context;

    public ReportContract.View view;

    public ReportLoader loader;

    public ReportPresenterImpl(Context context) {
        this.context = context;
        this.loader = new ReportLoader();
    }

    @Override
    public void attachView(ReportContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getReport(Map<String, Object> query) {
        Observable<StudyReportEntity> ob;
        try {
            // If the loader call throws, getReportFail receives the request_fail text and the
            // method returns without subscribing.
            ob = loader.getReport(query, view.getToken());
        } catch (Exception e) {
            view.getReportFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<StudyReportEntity>() {
            @Override
            public void accept(StudyReportEntity result) {
                // The entity is passed on as received.
                if (view != null) {
                    view.getReportSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // onError builds the message text from the throwable, using the application
                    // context.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getReportFail(error);
                }
            }
        });
    }
}
