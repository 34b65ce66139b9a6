/*
 * Fetches video study data as a VideoStudyEntity through VideoLoader with the view's token, and
 * passes the result or an error message to the attached VideoStudyContract view. The view
 * reference is the only shared state: attachView sets it, detachView nulls it, and both callbacks
 * check it before reporting.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.VideoStudyContract;
import com.cyneza.gep.entity.VideoStudyEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.VideoLoader;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Map;

public class VideoStudyPresenterImpl implements VideoStudyContract.Presenter {

    public VideoStudyContract.View view;
    public Context context;
    public VideoLoader loader;

    public VideoStudyPresenterImpl(Context context){
        this.context=context;
        loader=new VideoLoader();
    }


    @Override
    public void attachView(VideoStudyContract.View view) {
       this.view=view;
    }

    @Override
    public void detachView() {
      this.view=null;
    }

    @Override
    public void getVideo(Map<String, Object> params) {
        Observable<VideoStudyEntity> observable;
        try {
            // Exceptions from building the request are reported with the request_fail resource
            // string instead of reaching the caller.
            observable = loader.getVideo(params, view.getToken());
        }catch (Exception e){
            this.view.getVideoFail(context.getResources().getString(R.string.request_fail));
            return;
        }
        observable.subscribe(new Consumer<VideoStudyEntity>() {
                        @Override
                        public void accept(VideoStudyEntity result) {
                            if (view != null) {
                                view.getVideoSuccess(result);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                // The throwable is turned into display text by
                                // HttpResponseException.onError, using the application context,
                                // before getVideoFail receives it.
                                String msg = HttpResponseException.onError(context.getApplicationContext(), throwable);
                                view.getVideoFail(msg);
                            }
                        }
                    });
    }
}
