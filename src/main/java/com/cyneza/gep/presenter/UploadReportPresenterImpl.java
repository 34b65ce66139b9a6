/*
 * Submits report data from the query map through UploadReportLoader.uploadReport with the view's
 * token and tells the attached view whether it succeeded. A failure takes one of two routes. A
 * throw while building the request gives the request_fail resource text, and an error from the
 * stream gives the text from HttpResponseException.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.UploadReportContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.UploadReportLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class UploadReportPresenterImpl implements UploadReportContract.Presenter {

    public Context context;

    public UploadReportContract.View view;

    public UploadReportLoader loader;

    public UploadReportPresenterImpl(Context context) {
        this.context = context;
        this.loader = new UploadReportLoader();
    }

    @Override
    public void attachView(UploadReportContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    /**
     * attachView must come before this call, because the token is read from the view before the
     * request exists.
     */
    @Override
    public void uploadReport(Map<String, Object> query) {
        Observable<String> ob;
        try {
            ob = loader.uploadReport(query, view.getToken());
        } catch (Exception e) {
            view.uploadReportFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) {
                if (view != null) {
                    // The reply string is discarded, since uploadReportSuccess takes no argument.
                    view.uploadReportSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // Results still pending after detachView are dropped by the check above.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.uploadReportFail(error);
                }
            }
        });
    }
}
