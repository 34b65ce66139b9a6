package com.cyneza.gep;

import android.app.Application;

import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * The application: a global Context for the preference readers, and the flag that tells whether
 * the mini-program's wgt has been released in this run (0: not yet, 1: released).
 */
public class App extends Application {

    public static App application;

    public int uniIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        DCUniMPSDK.getInstance().initialize(this, MySplashView.class);
    }

    public static App getApplication() {
        return application;
    }

    public int getUniIndex() {
        return uniIndex;
    }

    public void setUniIndex(int uniIndex) {
        this.uniIndex = uniIndex;
    }
}
