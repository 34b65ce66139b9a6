/*
 * Sends a sign request built from the query map through SignLoader.signApp and tells the attached
 * view only whether it worked. The returned String is not examined, so any value the stream emits
 * counts as success.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.SignContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.SignLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class SignPresenterImpl implements SignContract.Presenter {

    public Context context;

    public SignContract.View view;

    public SignLoader loader;

    public SignPresenterImpl(Context context) {
        this.context = context;
        this.loader = new SignLoader();
    }

    @Override
    public void attachView(SignContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void signApp(Map<String, Object> query) {
        Observable<String> ob;
        try {
            // The view's token is read at call time and passed along with the query.
            ob = loader.signApp(query, view.getToken());
        } catch (Exception e) {
            view.signFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) {
                if (view != null) {
                    // signSuccess takes no argument, so the emitted string is dropped.
                    view.signSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // A stream error becomes message text through HttpResponseException before it
                    // reaches signFail.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.signFail(error);
                }
            }
        });
    }
}
