/*
 * Fetches a list of IndexDetailEntity records through BookLoader.getType, using the query map and
 * the view's token. The list or an error message goes to the attached view, which must be attached
 * first; after detachView, pending results are ignored.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.BookContract;
import com.cyneza.gep.entity.IndexDetailEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.BookLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class BookPresenterImpl implements BookContract.Presenter {

    public Context context;

    public BookContract.View view;

    public BookLoader loader;

    public BookPresenterImpl(Context context) {
        this.context = context;
        this.loader = new BookLoader();
    }

    @Override
    public void attachView(BookContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getType(Map<String, Object> query) {
        Observable<List<IndexDetailEntity>> ob;
        try {
            // If the loader call throws, getTypeFail receives the request_fail resource string and
            // no subscription is made.
            ob = loader.getType(query, view.getToken());
        } catch (Exception e) {
            view.getTypeFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<List<IndexDetailEntity>>() {
            @Override
            public void accept(List<IndexDetailEntity> result) {
                // detachView can run while the request is in flight, and this check stops the
                // callback from using a null view.
                if (view != null) {
                    view.getTypeSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // HttpResponseException.onError turns the throwable into message text, using
                    // the application context.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getTypeFail(error);
                }
            }
        });
    }
}
