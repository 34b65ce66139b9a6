/*
 * Base for fragments that reads the same application-wide "token" preferences as BaseActivity, so
 * fragment and activity see the same session. Each getter returns an empty string when its key is
 * absent, as after BaseActivity.clearToken.
 */
package com.cyneza.gep.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.cyneza.gep.App;

public class BaseFragment extends Fragment{
    public String getAccessToken(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        return prefs.getString("access_token", "");
    }

    /**
     * Reads the same "user_id" key as BaseActivity.getLoginUserId.
     */
    public String getUserId(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        return prefs.getString("user_id", "");
    }


    public String getUserHead(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        return prefs.getString("pictureUrl", "");
    }

    public String getStuId(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        return prefs.getString("student_id", "");
    }
}
