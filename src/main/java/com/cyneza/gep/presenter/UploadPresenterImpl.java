/*
 * Uploads one multipart file part through UploadLoader.upload, using the view's token. It hands
 * the server's String reply to uploadSuccess or an error message to uploadFail. Unlike the
 * exchange, sign, SMS and update presenters, it passes the reply on to the view.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.UploadContract;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.UploadLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import okhttp3.MultipartBody;

public class UploadPresenterImpl implements UploadContract.Presenter {

    public Context context;

    public UploadContract.View view;

    public UploadLoader loader;

    public UploadPresenterImpl(Context context) {
        this.context = context;
        this.loader = new UploadLoader();
    }

    @Override
    public void attachView(UploadContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void upload(MultipartBody.Part file) {
        Observable<String> ob;
        try {
            // The part is forwarded as given; its name and media type are set by the caller.
            ob = loader.upload(file, view.getToken());
        } catch (Exception e) {
            view.uploadFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                if (view != null) {
                    // The raw reply string reaches the view unchanged.
                    view.uploadSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    // Skipped if detachView has already run.
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.uploadFail(error);
                }
            }
        });
    }
}
