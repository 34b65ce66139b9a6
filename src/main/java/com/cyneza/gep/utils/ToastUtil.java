/*
 * Wraps a single Toast per instance, so repeated messages reuse it.
 */
package com.cyneza.gep.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public Context context;
    public Toast toast;

    public ToastUtil(Context context){
        this.context=context;
    }
    /**
     * Returns a new instance on every call, so Toast reuse only happens through an instance that
     * is kept.
     */
    public static ToastUtil getToastUtil(Context context){
        return new ToastUtil(context);
    }

    public void showToast(String text){
        if(toast==null){
            toast=Toast.makeText(context,text, Toast.LENGTH_SHORT);
        }else{
            // Replaces the text of the existing toast instead of creating another.
            toast.setText(text);
        }
        toast.show();
    }

    public void cancelToast(){
        if(toast!=null){
            toast.cancel();
        }
    }

}
