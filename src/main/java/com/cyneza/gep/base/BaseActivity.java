/*
 * Shared base for the app's activities. On creation it makes the status bar transparent with
 * light-mode icons, builds a loading dialog and registers the activity with FinishUtil; onDestroy
 * takes it off FinishUtil.lists again. Subclasses also get helpers that read session values from
 * the "token" preferences file, clear that file and broadcast a ChangeEvent, size a status-bar
 * spacer view, check phone numbers, hide the keyboard, resolve image URIs to files and start an
 * update download behind a custom dialog. The preference helpers go through App's application
 * context, so they return the same values from any activity and from BaseFragment.
 */
package com.cyneza.gep.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.event.ChangeEvent;
import com.cyneza.gep.utils.FinishUtil;
import com.cyneza.gep.utils.StatusBarUtils;
import com.cyneza.gep.view.LoadingView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends FragmentActivity{
    /**
     * Assigned in onCreate through initLoading, so subclasses can use it only after super.onCreate
     * has run.
     */
    public LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with initStatusBar, which gives a spacer view the status-bar height so layouts can
        // allow for the transparent bar.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        initLoading();

        // onDestroy undoes this registration by removing the activity from FinishUtil.lists.
        FinishUtil.addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FinishUtil.lists.remove(this);
    }


    private void initLoading() {
        // One dialog per activity, styled with CustomDialog and reused for every show and hide.
        loadingView = new LoadingView(this, R.style.CustomDialog);
    }


    /**
     * Returns true only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as no
     * card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
     * found and -1 is returned; otherwise the result is the size in pixels.
     */
    public int getStatusBar() {
        int result = -1;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The view must already hold LinearLayout.LayoutParams, so it must sit in a LinearLayout, or
     * the cast throws ClassCastException. A -1 from getStatusBar is the same value as
     * MATCH_PARENT.
     */
    public void initStatusBar(View view) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearParams.height = getStatusBar();
        view.setLayoutParams(linearParams);
    }


    /**
     * Accepts exactly 11 digits: a 1, then a digit from 3 to 8, then eight more. So 13812345678
     * matches, while 12812345678 and the 10-digit 1381234567 do not. Null or empty input returns
     * false before the regex runs.
     */
    public boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        String telRegex = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }


    public void hideInput(){
        // peekDecorView does not create the decor, so when the window has none yet nothing is
        // done.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public String getAccessToken(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        // Gives an empty string, not null, when no token is stored, as after clearToken.
        return prefs.getString("access_token", "");
    }

    public String getLoginUserId(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        return prefs.getString("user_id", "");
    }

    /**
     * Returns the first non-empty value among englishName, phone and user_id. With no englishName
     * but a stored phone, the phone is returned; if all three are empty, the result is an empty
     * string.
     */
    public String getUserName(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "token", Activity.MODE_PRIVATE);
        String user_name = prefs.getString("englishName", "");
        String user_phone = prefs.getString("phone", "");
        if(user_name.equals("")){
            if(user_phone.equals("")){
                return getLoginUserId();
            }else{
                return user_phone;
            }
        }else{
            return user_name;
        }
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

    /**
     * Reads a separate "first" preferences file, so clearToken leaves it untouched; -1 means the
     * fitstIndex key was never written.
     */
    public Integer getFirst(){
        SharedPreferences prefs = App.getApplication().getSharedPreferences(
                "first", Activity.MODE_PRIVATE);
        return prefs.getInt("fitstIndex",-1);
    }


    public String getTime(Date date) {
        // A new formatter is made on each call and uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }


    /**
     * managedQuery ties the cursor to this activity's lifecycle. If no cursor or no row comes
     * back, the URI's own path is used as the file path.
     */
    public File uri2File(Uri uri){
        String img_path;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null || !actualimagecursor.moveToFirst())
            img_path = uri.getPath();
        else {
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            img_path = actualimagecursor
                    .getString(actual_image_column_index);
        }
        // If the DATA column holds null, img_path is null and the File constructor throws
        // NullPointerException.
        return new File(img_path);

    }


    public void clearToken(){
        SharedPreferences prefs = App.getApplication()
                .getSharedPreferences("token", Activity.MODE_PRIVATE);
        SharedPreferences.Editor perference = prefs.edit();
        perference.clear();
        // commit writes synchronously before the event is posted, so subscribers to
        // ChangeEvent("clearToken") already read empty values from getAccessToken and the other
        // getters.
        perference.commit();
        EventBus.getDefault().post(new ChangeEvent("clearToken"));
    }


    /**
     * Downloads from url without a version check and without the library's own progress dialog. It
     * shows a dialog built from dialog_update instead, posts a ringing notification while
     * downloading and forces a fresh download each time. excuteMission starts it with this
     * activity as the context.
     */
    public void showDialog(String url){
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(url))
                .setShowDownloadingDialog(false);

        DownloadBuilder downloadBuilder = builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                View view = getLayoutInflater().inflate(R.layout.dialog_update, null);
                alertDialog.setView(view,0,0,0,0);
                alertDialog.show();

                //获取屏幕的宽度
                Display display = getWindowManager().getDefaultDisplay();
                // Width is three quarters of the display, with integer division: 1080 px gives
                // 1080 - 270 = 810 px.
                int displayWidth =  display.getWidth() ;

                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();//获取alertDialog的LayoutParams
                layoutParams.width = displayWidth - displayWidth/4; //屏幕宽度的四分之三
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置LayoutParams的宽高
                layoutParams.gravity = Gravity.CENTER;
                alertDialog.getWindow().setAttributes(layoutParams);//对alertDialog的宽高重新赋值
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancelable, so the back key and taps outside do not dismiss it.
                alertDialog.setCancelable(false);
                return alertDialog;
            }
        });
        downloadBuilder.setNotificationBuilder(NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_launcher)
                .setTicker("小鹿更新了")
                .setContentTitle("小鹿更新了")
                .setContentText("更新下载中....."))
                .setForceRedownload(true);

        builder.excuteMission(this);
    }

    /**
     * Same flow as showDialog, except that it inflates R.layout.dialog_update_.
     */
    public void showDialog_(String downUrl){
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(downUrl))
                .setShowDownloadingDialog(false);

        DownloadBuilder downloadBuilder = builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                View view = getLayoutInflater().inflate(R.layout.dialog_update_, null);
                alertDialog.setView(view,0,0,0,0);
                alertDialog.show();

                //获取屏幕的宽度
                Display display = getWindowManager().getDefaultDisplay();
                int displayWidth =  display.getWidth() ;

                WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();//获取alertDialog的LayoutParams
                layoutParams.width = displayWidth - displayWidth/4; //屏幕宽度的四分之三
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置LayoutParams的宽高
                layoutParams.gravity = Gravity.CENTER;
                alertDialog.getWindow().setAttributes(layoutParams);//对alertDialog的宽高重新赋值
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.setCancelable(false);
                return alertDialog;
            }
        });
        downloadBuilder.setNotificationBuilder(NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_launcher)
                .setTicker("小鹿更新了")
                .setContentTitle("小鹿更新了")
                .setContentText("更新下载中....."))
                .setForceRedownload(true);

        builder.excuteMission(this);
    }
}
