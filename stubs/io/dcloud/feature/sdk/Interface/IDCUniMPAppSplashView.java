/* Stand-in for the unserved uni-app mini-program SDK (io.dcloud): the splash shown while a mini-program starts. */
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {

    /** The splash view for the mini-program appid. */
    View getSplashView(Context context, String appid);

    /** Called when the splash goes away; splash is the container the splash view was put in. */
    void onCloseSplash(ViewGroup splash);
}
