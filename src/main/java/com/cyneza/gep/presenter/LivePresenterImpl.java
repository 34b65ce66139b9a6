/*
 * Loads live data through LiveLoader.getLive and gives the attached view only the records inside
 * the returned LiveEntity, or an error message on failure. The request uses the query map plus the
 * view's token, so attachView must come before getLive.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.LiveContract;
import com.cyneza.gep.entity.LiveEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.LiveLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class LivePresenterImpl implements LiveContract.Presenter {

    public Context context;

    public LiveContract.View view;

    public LiveLoader loader;

    public LivePresenterImpl(Context context) {
        this.context = context;
        this.loader = new LiveLoader();
    }

    @Override
    public void attachView(LiveContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getLive(Map<String, Object> query) {
        Observable<LiveEntity> ob;
        try {
            ob = loader.getLive(query, view.getToken());
        } catch (Exception e) {
            // Reached when building the request throws; no network callback follows.
            view.getLiveFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<LiveEntity>() {
            @Override
            public void accept(LiveEntity o) {
                if (view != null) {
                    // Unwraps the entity: only getRecords() reaches the view, and the rest of
                    // LiveEntity is discarded. If getRecords() returns null, the view receives
                    // null.
                    view.getLiveSuccess(o.getRecords());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // The error text comes from HttpResponseException.onError.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getLiveFail(error);
                }
            }
        });
    }
}
