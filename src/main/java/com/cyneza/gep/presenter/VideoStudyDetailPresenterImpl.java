/*
 * Loads one video's detail as a VideoStudyListEntity through VideoDetailLoader, using the token
 * the attached view supplies, and reports success or an error message back to that view.
 * attachView has to come before getVideoDetail because the token is read from the view. After
 * detachView, responses still arrive but are ignored.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.VideoStudyDetailContract;
import com.cyneza.gep.entity.VideoStudyListEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.VideoDetailLoader;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Map;

public class VideoStudyDetailPresenterImpl implements VideoStudyDetailContract.Presenter{


    public VideoStudyDetailContract.View view;
    public Context context;
    public VideoDetailLoader loader;

    public VideoStudyDetailPresenterImpl(Context context){
        this.context=context;
        loader=new VideoDetailLoader();
    }

    @Override
    public void attachView(VideoStudyDetailContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        this.view=null;
    }

    @Override
    public void getVideoDetail(Map<String, Object> params) {
        Observable<VideoStudyListEntity> observable;
        try {
            // The token is read from the view at call time; any exception raised here is turned
            // into the request_fail string, and no subscription is made.
            observable = loader.getVideo(params, view.getToken());
        }catch (Exception e){
            this.view.getVideoDetailFail(context.getResources().getString(R.string.request_fail));
            return;
        }
        observable.subscribe(new Consumer<VideoStudyListEntity>() {
                        @Override
                        public void accept(VideoStudyListEntity result) {
                            // Results for a detached view are discarded rather than kept.
                            if (view != null) {
                                view.getVideoDetailSuccess(result);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                // The failure message is built by HttpResponseException.onError
                                // from the throwable.
                                String msg = HttpResponseException.onError(context.getApplicationContext(), throwable);
                                view.getVideoDetailFail(msg);
                            }
                        }
                    });
    }
}
