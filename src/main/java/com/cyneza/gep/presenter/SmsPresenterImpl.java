/*
 * Requests an SMS send through SmsLoader.sendSms with only the query map and no token, then
 * reports success or an error message to the attached view. Because no token is read, sendSms
 * touches the view only when it reports a result or a failure.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.SmsContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.SmsLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class SmsPresenterImpl implements SmsContract.Presenter {

    public Context context;

    public SmsContract.View view;

    public SmsLoader loader;

    public SmsPresenterImpl(Context context) {
        this.context = context;
        this.loader = new SmsLoader();
    }

    @Override
    public void attachView(SmsContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    @Override
    public void sendSms(Map<String, Object> query) {
        Observable<String> ob;
        try {
            ob = loader.sendSms(query);
        } catch (Exception e) {
            // Reached only when building the request throws; the user sees the generic
            // request_fail text.
            view.sendSmsFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) {
                if (view != null) {
                    // The server's string reply is ignored, and the view is told only that the
                    // send succeeded.
                    view.sendSmsSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // If the view has been detached, it receives nothing.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.sendSmsFail(error);
                }
            }
        });
    }
}
