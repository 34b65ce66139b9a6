/*
 * Requests version information through VersionLoader and hands either the VersionEntity or an
 * error message to the attached VersionContract.View. Unlike the other presenters, no token is
 * passed, so the view is used only for reporting results. After detachView, the success and error
 * callbacks return without doing anything.
 */
package com.cyneza.gep.presenter;

import android.content.Context;

import com.cyneza.gep.R;
import com.cyneza.gep.contract.VersionContract;
import com.cyneza.gep.entity.VersionEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.VersionLoader;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Map;

public class VersionPresenterImpl implements VersionContract.Presenter {

    public VersionContract.View view;
    public Context context;
    public VersionLoader loader;

    public VersionPresenterImpl(Context context){
        this.context=context;
        loader=new VersionLoader();
    }

    @Override
    public void attachView(VersionContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        this.view=null;
    }

    /**
     * 获取版本信息
     * @param params
     */
    @Override
    public void getVersion(Map<String, Object> params) {
        Observable<VersionEntity> observable;
        try {
            // A synchronous exception from the loader is reported with the generic request_fail
            // string, and the method returns without subscribing.
            observable = loader.getVersion(params);
        }catch (Exception e){
            this.view.getVersionFail(context.getResources().getString(R.string.request_fail));
            return;
        }
        observable.subscribe(new Consumer<VersionEntity>() {
                        @Override
                        public void accept(VersionEntity versionEntity) {
                            // The null check drops results that arrive after detachView, since the
                            // view reference is cleared rather than the subscription disposed.
                            if (view != null) {
                                view.getVersionSuccess(versionEntity);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                // The error text comes from HttpResponseException.onError.
                                String msg = HttpResponseException.onError(context.getApplicationContext(), throwable);
                                view.getVersionFail(msg);
                            }
                        }
                    });
    }

}
