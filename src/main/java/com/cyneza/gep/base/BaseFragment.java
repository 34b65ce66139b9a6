package com.cyneza.gep.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.cyneza.gep.App;

/**
 * Fragment counterpart of BaseActivity's preference readers. It reads the same "token" file and
 * keys, and returns "" when a key is absent.
 */
public class BaseFragment extends Fragment{
    public String getAccessToken(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        String access_token = prefs.getString("access_token", "");
        return access_token;
    }

    /**
     * Reads the same "user_id" key as BaseActivity.getUserId_2.
     */
    public String getUserId(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        String access_token = prefs.getString("user_id", "");
        return access_token;
    }


    public String getUserHead(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        String user_id = prefs.getString("pictureUrl", "");
        return user_id;
    }

    public String getStuId(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        String user_id = prefs.getString("student_id", "");
        return user_id;
    }
}
