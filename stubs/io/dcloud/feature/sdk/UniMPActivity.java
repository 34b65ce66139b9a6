/*
 * Stand-in for the unserved uni-app mini-program SDK (io.dcloud.feature.sdk): the screen a started
 * mini-program runs in. It shows the registered splash view, closes it after 1.5 s, and then shows
 * the mini-program's name and version (from its released manifest.json) and the arguments it was
 * started with.
 */
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

public class UniMPActivity extends Activity {

    static final String EXTRA_APPID = "appid";
    static final String EXTRA_ARGS = "args";
    static final long SPLASH_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout root;
    private TextView content;
    private FrameLayout splashContainer;
    private IDCUniMPAppSplashView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(18);
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        final String appid = getIntent().getStringExtra(EXTRA_APPID);
        Class<? extends IDCUniMPAppSplashView> splashClass = DCUniMPSDK.getInstance().getSplashViewClass();
        if (splashClass != null) {
            try {
                splash = splashClass.newInstance();
                splashContainer = new FrameLayout(this);
                splashContainer.addView(splash.getSplashView(this, appid), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                root.addView(splashContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e("UniMPActivity", "splash view class not usable: " + splashClass, e);
                splash = null;
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splash != null) {
                    splash.onCloseSplash(splashContainer);
                    root.removeView(splashContainer);
                }
                showApp(appid);
            }
        }, splash != null ? SPLASH_MS : 0);
    }

    private void showApp(String appid) {
        JSONObject manifest = DCUniMPSDK.getInstance().readManifest(appid);
        JSONObject version = manifest == null ? null : manifest.optJSONObject("version");
        String name = manifest == null ? appid : manifest.optString("name", appid);
        String versionText = version == null ? "" : " " + version.optString("name") + " (" + version.optString("code") + ")";
        content.setText(name + versionText + "\n\n" + getIntent().getStringExtra(EXTRA_ARGS));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
