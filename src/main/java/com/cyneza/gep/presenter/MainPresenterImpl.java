/*
 * Fetches data as one MainEntity through MainLoader.home and delivers it to homeSuccess, or an
 * error message to homeFail. No query and no token are passed from here, but the view must be
 * attached to receive the result.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.MainContract;
import com.cyneza.gep.entity.MainEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.MainLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MainPresenterImpl implements MainContract.Presenter {

    public Context context;

    public MainContract.View view;

    public MainLoader loader;

    public MainPresenterImpl(Context context) {
        this.context = context;
        this.loader = new MainLoader();
    }

    @Override
    public void attachView(MainContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    @Override
    public void home() {
        Observable<MainEntity> ob;
        try {
            // A throw here is reported through homeFail with the request_fail string, and no
            // subscription is made.
            ob = loader.home();
        } catch (Exception e) {
            view.homeFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<MainEntity>() {
            @Override
            public void accept(MainEntity result) {
                // Drops the result if detachView ran before the response arrived.
                if (view != null) {
                    view.homeSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // Maps the throwable to text with the application context.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.homeFail(error);
                }
            }
        });
    }
}
