/*
 * Supplies the launch splash for the splash-view interface it implements. getSplashView builds a
 * blue FrameLayout with the app id centred in white size-20 text, and keeps it in splashView so
 * that onCloseSplash can remove that same view from the container it is given, skipping a null
 * container.
 */
package com.cyneza.gep;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class MySplashView implements IDCUniMPAppSplashView {  //启动时添加此布局

	public FrameLayout splashView;

	/**
	 * 创建显示appid的启动页
	 */
	@Override
	public View getSplashView(Context context, String appid) {
		splashView = new FrameLayout(context);
		splashView.setBackgroundColor(Color.BLUE);
		TextView tv = new TextView(context);
		tv.setText(appid);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER);
		// The height of 100 is in raw pixels, since FrameLayout.LayoutParams takes pixel sizes.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100);
		lp.gravity = Gravity.CENTER;
		splashView.addView(tv,lp);
		return splashView;
	}

	@Override
	public void onCloseSplash(ViewGroup splash) {
		if (splash != null) {
			splash.removeView(splashView);
		}
	}
}
