/*
 * Requests the audio list through AudioLoader and passes the outcome to the attached view's
 * success or fail callback. attachView must come before getAudio, because the request token is
 * read from the view. detachView clears the view so that results arriving later are dropped.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.AudioContract;
import com.cyneza.gep.entity.AudioEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.AudioLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class AudioPresenterImpl implements AudioContract.Presenter {

    public Context context;

    public AudioContract.View view;

    public AudioLoader loader;

    public AudioPresenterImpl(Context context) {
        this.context = context;
        this.loader = new AudioLoader();
    }

    @Override
    public void attachView(AudioContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void getAudio(Map<String, Object> query) {
        Observable<List<AudioEntity>> ob;
        // Only the building of the request is guarded here. A throw is reported with the fixed
        // request_fail string, while errors after subscription reach the error consumer below.
        try {
            ob = loader.getAudio(query, view.getToken());
        } catch (Exception e) {
            view.getAudioFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        // The returned Disposable is not kept, so detaching does not cancel the request; each
        // consumer checks view again instead.
        ob.subscribe(new Consumer<List<AudioEntity>>() {
            @Override
            public void accept(List<AudioEntity> result) {
                if (view != null) {
                    view.getAudioSuccess(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.getAudioFail(error);
                }
            }
        });
    }
}
