package com.cyneza.gep.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FinishUtil {

    public static FinishUtil application;
    /**
     * Keeps every added activity until it is destroyed or clearActivity runs. An activity added
     * twice is finished twice.
     */
    public static List<Activity> lists=new ArrayList<Activity>();

    //添加activit进去集合
    public static void addActivity(Activity activity){
        Log.d("response","addActivity");
        lists.add(activity);
    }
    //单例得到FinishUtil
    public static FinishUtil getApplication(){
        if(application==null){
            application=new FinishUtil();
        }
        return application;
    }
    /**
     * Finishes every tracked activity, then empties the list, so a second call does nothing until
     * more are added.
     */
    public static void clearActivity(){
        if(lists!=null){
            for (Activity activity : lists) {
                activity.finish();
            }
            lists.clear();
        }
    }
}
