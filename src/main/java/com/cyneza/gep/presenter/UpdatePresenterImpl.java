/*
 * Sends a prepared OkHttp RequestBody through UpdateLoader.update with the view's token and
 * reports success or an error message to the attached view. The caller builds the body, and this
 * class neither inspects nor changes it.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.UpdateContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.UpdateLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class UpdatePresenterImpl implements UpdateContract.Presenter {

    public Context context;

    public UpdateContract.View view;

    public UpdateLoader loader;

    public UpdatePresenterImpl(Context context) {
        this.context = context;
        this.loader = new UpdateLoader();
    }

    @Override
    public void attachView(UpdateContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Call this after attachView, because the token is read from the view when the request is
     * built.
     */
    @Override
    public void update(RequestBody requestBody) {
        Observable<String> ob;
        try {
            ob = loader.update(requestBody, view.getToken());
        } catch (Exception e) {
            // Failures while building the request report request_fail and return before any
            // subscription.
            view.updateFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) {
                if (view != null) {
                    // The reply string is not used; the view is told only that the update
                    // succeeded.
                    view.updateSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // The error text comes from HttpResponseException.onError.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.updateFail(error);
                }
            }
        });
    }
}
