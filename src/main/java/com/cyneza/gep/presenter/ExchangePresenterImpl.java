/*
 * Submits a code for a student through ExchangeLoader and tells the attached view whether the
 * exchange succeeded. The server's String reply is ignored, and exchangeSuccess carries no data,
 * so the view learns only success or failure.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.ExchangeContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.ExchangeLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class ExchangePresenterImpl implements ExchangeContract.Presenter {

    public Context context;

    public ExchangeContract.View view;

    public ExchangeLoader loader;

    public ExchangePresenterImpl(Context context) {
        this.context = context;
        this.loader = new ExchangeLoader();
    }

    @Override
    public void attachView(ExchangeContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * student_id and code go to the loader together with the view's token; no checks are made on
     * them here.
     */
    @Override
    public void exchange(int student_id, String code) {
        Observable<String> ob;
        try {
            ob = loader.exchange(student_id, code, view.getToken());
        } catch (Exception e) {
            // A throw while building the request reports the generic request_fail text and skips
            // subscription.
            view.exchangeFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) {
                // Guards against the view having been detached while the request was pending.
                if (view != null) {
                    view.exchangeSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // Turns the throwable into display text with the application context before
                    // handing it to exchangeFail.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.exchangeFail(error);
                }
            }
        });
    }
}
