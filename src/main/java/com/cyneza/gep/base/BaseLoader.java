/*
 * RxJava mapping function that unwraps a server Response. It logs the whole response as JSON, then
 * returns the data when isSuccess is true. Otherwise it throws HttpResponseException with the code
 * and message; the third argument is the data's text, or the message again when there is no data.
 * Used in a map step, the thrown exception ends the stream through onError.
 */
package com.cyneza.gep.base;

import android.util.Log;

import com.cyneza.gep.http.HttpResponseException;
import com.cyneza.gep.http.Response;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

public class BaseLoader<T> implements Function<Response<T>, T> {
    @Override
    public T apply(Response<T> tResponse) throws Exception {
        Log.d("tResponse", new Gson().toJson(tResponse));
        if (tResponse.isSuccess()) {
            if(tResponse.getData() == null){
                tResponse.setData("String");
            }
            return tResponse.getData();
        } else {
            if(tResponse.getData() != null){
                // Any payload type is passed on as its text.
                throw new HttpResponseException(tResponse.getCode(),tResponse.getMsg(),String.valueOf(tResponse.getData()));
            }else {
                throw new HttpResponseException(tResponse.getCode(),tResponse.getMsg(),tResponse.getMsg());
            }

        }
    }
}
