/*
 * Wraps a server-reported error code, message and data in an unchecked exception, and turns any
 * failed request into text for the user. onError tests the throwable's type in order. This
 * exception gives its own message. A Retrofit HttpException with status 401 clears the stored
 * token and asks for a new login, while other statuses look for a msg field in the JSON error
 * body. Timeouts, unknown hosts and class cast errors map to string resources, and anything else
 * gives a general failure string.
 */
package com.cyneza.gep.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.event.ChangeEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.HttpException;

public class HttpResponseException extends RuntimeException{
    public String code;
    public String msg;
    public String data;

    public HttpResponseException(String code, String msg, String data){
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode(){
        return code;
    }

    public String getMsg(){
        return msg;
    }

    public String getData(){
        return data;
    }
    /**根据错误类型返回提示信息,401时清除token
     * @param throwable
     */
    public static String onError(Context context, Throwable throwable) throws Exception {
        // Errors already wrapped in this type carry their own message, which is returned as is.
        if (throwable instanceof HttpResponseException) {
            HttpResponseException httpResponseException = (HttpResponseException) throwable;
            return httpResponseException.getMsg();
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The error body is read once here and reused below for logging and parsing.
            String responseString = httpException.response().errorBody().string();

            if (httpException.code() == 401) {
                clearToken();
                return "登录超时,请重新登录";
            }
            Log.d("responseString>>>", responseString);

            try {
                Gson gson = new Gson();
                // A body such as {"msg":"bad code"} yields that msg, and one without msg returns
                // the raw body. A body Gson can't map to a string map, or an empty one (null
                // result, then get throws), ends in the catch and the fixed server-error text.
                Map<String, String> result = gson.fromJson(responseString, new TypeToken<Map<String, String>>() {
                }.getType());
                if (result.get("msg")!=null){
                    return result.get("msg");
                }else {
                    return responseString;
                }
            } catch (Exception e) {
                return "服务器异常";
            }
        } else if (throwable instanceof SocketTimeoutException) {
            return context.getResources().getString(R.string.time_out);
        } else if (throwable instanceof UnknownHostException) {
            return context.getResources().getString(R.string.http_error);
        }
        else if(throwable instanceof ClassCastException){
            return context.getResources().getString(R.string.class_error);
        }
        return context.getResources().getString(R.string.request_fail);
    }

    /**
     * 清除token
     */
    public static void clearToken() {
        // Clears every key in the token preferences and commits synchronously, so the token is
        // gone before the ChangeEvent is posted.
        SharedPreferences preferences = App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        EventBus.getDefault().post(new ChangeEvent("clearToken"));
    }
}
