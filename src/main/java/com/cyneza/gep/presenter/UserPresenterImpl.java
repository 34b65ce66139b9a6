/*
 * Fetches the current user through UserLoader, stores selected fields in shared preferences, and
 * reports the result to an attached UserContract.View. The view must be attached before getUser,
 * because the token is read from it. detachView clears the reference, so callbacks that arrive
 * later are dropped, although the preferences are still written.
 */
package com.cyneza.gep.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.contract.UserContract;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.UserLoader;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Map;

public class UserPresenterImpl implements UserContract.Presenter{

    public UserContract.View view;
    public Context context;
    public UserLoader loader;

    public UserPresenterImpl(Context context){
        this.context=context;
        loader=new UserLoader();
    }

    @Override
    public void attachView(UserContract.View view) {
        this.view=view;
    }

    @Override
    public void detachView() {
        this.view=null;
    }

    @Override
    public void getUser(Map<String, Object> params) {
        Observable<UserEntity> observable;
        try {
            // Any exception thrown while building the observable is reported to the view with the
            // generic request_fail string, and no request is subscribed.
            observable = loader.getUser(params, view.getToken());
        }catch (Exception e){
            this.view.getUserFail(context.getResources().getString(R.string.request_fail));
            return;
        }
        observable.subscribe(new Consumer<UserEntity>() {
                        @Override
                        public void accept(UserEntity result) {
                            // Saving runs before the view check, so the user fields are persisted
                            // even if the view was detached while the request was pending.
                            saveUser(result);
                            if (view != null) {
                                UserPresenterImpl.this.view.getUserSuccess(result);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                // The error text is whatever HttpResponseException.onError returns
                                // for this throwable, using the application context.
                                String msg = HttpResponseException.onError(context.getApplicationContext(), throwable);
                                UserPresenterImpl.this.view.getUserFail(msg);
                            }
                        }
                    });
    }


    /**
     * Writes to the private "token" preferences file and commits synchronously. The id
     * is stored as text, e.g. 42 becomes "42".
     */
    private void saveUser(UserEntity entity){
        SharedPreferences settings = App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("pictureUrl",entity.getPictureUrl());
        editor.putString("student_id",entity.getId()+"");
        editor.putString("englishName",entity.getEnglishName());
        editor.putString("phone",entity.getPhone());
        editor.commit();
    }

}
