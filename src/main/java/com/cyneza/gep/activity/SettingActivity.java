/*
 * Settings screen that shows the cache size and the version reported by DCUniMPSDK, clears the
 * cache, checks for an app update and logs out. The update check sends a fixed appBundleId through
 * VersionPresenterImpl, which answers in getVersionSuccess or getVersionFail. Clearing goes
 * through a CacheUtil callback, which reads the size again and flashes a confirmation dialog for
 * one second. Logout asks for confirmation, then after 500 ms clears the token, closes this screen
 * and opens LoginActivity.
 */
package com.cyneza.gep.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.WebViewActivity;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.VersionContract;
import com.cyneza.gep.entity.VersionEntity;
import com.cyneza.gep.presenter.VersionPresenterImpl;
import com.cyneza.gep.utils.CacheUtil;
import com.cyneza.gep.utils.DownloadUtil;
import com.cyneza.gep.utils.SystemUtils;
import com.cyneza.gep.utils.ToastUtil;
import com.cyneza.gep.view.CustomFontTextView;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements VersionContract.View {

    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_lru)
    public TextView tv_lru;
    @BindView(R.id.fillStatusBarView)
    public View mStatusBar;
    @BindView(R.id.tv_version_desc)
    public TextView tv_version_desc;

    /**
     * Created in initPresenter, which onCreate calls after initView, and detached in onDestroy.
     */
    public VersionPresenterImpl versionPresenter;
    public boolean state = false;
    /**
     * This text appears in the version line. It stays empty when the SDK returns no version info,
     * and becomes "1.0.0" when the info cannot give a "name".
     */
    public String versionCode = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        // initView does not touch the presenter, so it can run before initPresenter.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        versionPresenter = new VersionPresenterImpl(this);
        versionPresenter.attachView(this);
    }


    private void getVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("appBundleId", "cn.com.giraffe.giraffeenglishonline");
        versionPresenter.getVersion(map);
    }

    /**
     * Fetches the package file into the public Pictures directory. Both callbacks go through
     * runOnUiThread, so the failure toast is shown from the main thread whichever thread
     * DownloadUtil reports on.
     */
    private void download() {
        DownloadUtil.get().download(this, "https://d.company.example/app/gep/__UNI__510E16F.wgt",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "__UNI__510E16F.wgt", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //已经在主线程上
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SettingActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


    private void initView() {
        Glide.with(this).load(R.mipmap.back).into(iv_back);
        tv_title.setText(R.string.setting);
        try {
            // If reading the cache size throws, the label keeps its layout text and the error is
            // only logged.
            tv_lru.setText(CacheUtil.getTotalCacheSize(App.getApplication()));
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }

        JSONObject jObject = DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__510E16F");
        if (jObject != null) {
            try {
                // JSONObject.getString throws JSONException when "name" is missing, and the catch
                // then supplies the fallback.
                versionCode = jObject.getString("name");
            } catch (JSONException e) {
                versionCode = "1.0.0";
            }
        }

        // The build date and engine version are fixed text; only versionCode changes.
        tv_version_desc.setText("Version " + versionCode + " (20200729) Engine Version 2.7.9");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.lin_clear)
    public void clear() {
        // Clearing is skipped when the label already reads "0KB". The callback refreshes the label
        // and shows the confirmation only on success, so a failed clear shows nothing.
        if (!tv_lru.getText().equals("0KB")) {
            CacheUtil.clearAllCache(new CacheUtil.ClearCallBack() {
                @Override
                public void clearResult(boolean isSuccess) {
                    if (isSuccess) {
                        try {
                            tv_lru.setText(CacheUtil.getTotalCacheSize(App.getApplication()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clearSuccess();
                    }
                }
            });
        }
        // The uni index is reset to 0 on every tap, even when clearing is skipped or fails.
        App.getApplication().setUniIndex(0);
    }

    @OnClick(R.id.lin_update)
    public void update() {
        // Each tap sends one version request, and its result arrives in getVersionSuccess or
        // getVersionFail.
        getVersion();
    }


    @OnClick(R.id.tv_exit)
    public void exit() {
        showExit();
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", "https://d.company.example/gpro/app/agreement.html");
        this.startActivity(intent);
    }

    private void getVersion(String mobile) {
        Map<String, Object> map = new HashMap<>();
    }


    private void showExit() {
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The exit dialog takes three quarters of the screen width. For a 1080-pixel display that
        // is 1080 - 1080 / 4 = 810 pixels.
        params.width = width - width / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Because the dialog cannot be cancelled, only the yes and no buttons close it.
        dialog.setCancelable(false);

        CustomFontTextView tv_no = dialog.findViewById(R.id.tv_no);
        CustomFontTextView tv_yes = dialog.findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The Handler is created on the main thread, so the logout runs there 500 ms after
                // the dismiss. The token is cleared before LoginActivity starts, so any screen
                // that later checks getAccessToken(), such as PersonalActivity in onResume, sees
                // the signed-out state.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearToken();
                        finish();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }, 500);
            }
        });
    }


    /**
     * Brief confirmation shown after a successful clear. It is a wrap-content dialog in the
     * loading style, and a Handler dismisses it after 1000 ms.
     */
    private void clearSuccess() {
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this, R.style.loading_dialog_style).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_clear, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }


    @Override
    public void getVersionSuccess(VersionEntity versionEntity) {
        // A forced update prompts even when the versions match. Otherwise any difference between
        // the server's appVersion and SystemUtils.getVersionName offers the update, not only a
        // newer one.
        if (versionEntity.getForceUpdate().equals("1")) {
            showDialog_(versionEntity.getAppDownload());
        } else {
            if (!versionEntity.getAppVersion().equals(SystemUtils.getVersionName(this))) {
                showDialog(versionEntity.getAppDownload());
            } else {
                ToastUtil.getToastUtil(this).showToast("已经是最新版本啦～");
            }
        }
    }

    /**
     * A failed check shows the presenter's message as a toast, and the screen stays as it was.
     */
    @Override
    public void getVersionFail(String msg) {
        ToastUtil.getToastUtil(this).showToast(msg);
    }


    @Override
    public void onDestroy() {
        // Detaching stops version results from reaching the destroyed screen.
        super.onDestroy();
        if (versionPresenter != null) {
            versionPresenter.detachView();
        }
    }

}
