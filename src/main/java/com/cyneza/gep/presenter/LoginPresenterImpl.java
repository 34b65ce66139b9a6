/*
 * Logs a user in through LoginLoader and stores the returned credentials in SharedPreferences
 * before notifying the attached view. The login request sends only the query map and no token.
 * saveToken writes a "Bearer "-prefixed access token and the user id into the private preferences
 * file named token.
 */
package com.cyneza.gep.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.contract.LoginContract;
import com.cyneza.gep.entity.LoginEntity;
import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.loader.LoginLoader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class LoginPresenterImpl implements LoginContract.Presenter {

    public Context context;

    public LoginContract.View view;

    public LoginLoader loader;

    public LoginPresenterImpl(Context context) {
        this.context = context;
        this.loader = new LoginLoader();
    }

    @Override
    public void attachView(LoginContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    @Override
    public void login(Map<String, Object> query) {
        Observable<LoginEntity> ob;
        try {
            // No token is read from the view here, so this call does not depend on the view for
            // authentication.
            ob = loader.login(query);
        } catch (Exception e) {
            view.loginFail(context.getResources().getString(R.string.request_fail));
            return;
        }

        ob.subscribe(new Consumer<LoginEntity>() {
            @Override
            public void accept(LoginEntity result) {
                // This runs before the view check, so the credentials are saved even if the view
                // was detached while the request was in flight.
                saveToken(result);
                if (view != null) {
                    view.loginSuccess();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (view != null) {
                    String error = HttpResponseException.onError(context.getApplicationContext(), throwable);
                    view.loginFail(error);
                }
            }
        });
    }

    /**
     * Uses the keys access_token and user_id in a MODE_PRIVATE preferences file named token. The
     * file is obtained from the App application instance rather than from the held context.
     */
    private void saveToken(LoginEntity tokenEntity){
        SharedPreferences preferences = App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The scheme prefix is added before storing, so a returned token abc is stored as "Bearer
        // abc".
        editor.putString("access_token", "Bearer "+tokenEntity.getAccess_token());
        editor.putString("user_id", tokenEntity.getUser_id());
        // commit writes synchronously, so both values are stored before loginSuccess is called.
        editor.commit();
    }
}
