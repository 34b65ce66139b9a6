/*
 * Shows a loading screen while entering a live room through LiveSDK. enterRoom reads entry details
 * from a Bundle and picks one of two SDK entry calls. It passes a listener that animates the
 * progress bar on each launch step and applies partner branding at step 2. Steps, errors and
 * success are forwarded to the caller's OnLoadingCompleteListener. The constructor also sets a
 * static LiveSDK flag, which affects every later room entry, not just this window.
 */
package com.baijiayun.groupclassui.window.loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.widget.ProgressBarWithNumber;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.LPLogger;

public class LoadingWindow extends BaseWindow {

    public Context context;
    public LiveRoom liveRoom;
    public ImageView ivBg;
    public ImageView ivCustomIcon;
    public ProgressBarWithNumber progressBar;
    /**
     * Kept across steps so a new step can cancel the previous animation.
     */
    public ObjectAnimator animator;


    public LoadingWindow(Context context, boolean checkUnique) {
        super(context);
        this.context = context;
        ivBg = view.findViewById(R.id.window_loading_bg_iv);
        ivCustomIcon = view.findViewById(R.id.window_loading_logo_iv);
        progressBar = view.findViewById(R.id.window_loading_progressbar);
        LiveSDK.checkTeacherUnique = checkUnique;
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with a null root, so no parent layout params are applied to the root view.
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_loading, null);
    }

    public LiveRoom enterRoom(Bundle arguments, final OnLoadingCompleteListener onLoadingCompleteListener) {
        String code = arguments.getString("code");
        String userName = arguments.getString("name");
        // A missing roomId becomes -1.
        long roomId = arguments.getLong("roomId", -1);
        String userSign = arguments.getString("sign");
        IUserModel enterUser = (IUserModel) arguments.getSerializable("user");
        LPLaunchListener launchListener = new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int total) {
                int currentProgress = progressBar.getProgress();
                // Integer percentage, truncated: step 2 of 5 gives 40, step 1 of 3 gives 33. total
                // must not be zero.
                int nextProgress = step * 100 / total;

                // The start value was read before cancelling, so the new animation continues from
                // where the bar stood and does not jump.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, nextProgress);
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                onLoadingCompleteListener.onLoadingSteps(step, total);
                LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=" + step);
                // The field is assigned only when LiveSDK.enterRoom returns, so steps reported
                // before that skip branding. Branding is applied only at step 2.
                if (liveRoom != null && liveRoom.getPartnerConfig() != null) {
                    if (step == 2) {
                        String customIconUrl = liveRoom.getPartnerConfig().smallCourseLogo.loadingCustomIconUrl;
                        String bgUrl = liveRoom.getPartnerConfig().smallCourseLogo.loadingBgUrl;
                        // An empty background URL falls back to a solid color instead.
                        if (!TextUtils.isEmpty(bgUrl)) {
                            Glide
                                    .with(context.getApplicationContext())
                                    .load(liveRoom.getPartnerConfig().smallCourseLogo.loadingBgUrl)
                                    .into(ivBg);
                        } else {
                            ivBg.setBackgroundColor(ContextCompat.getColor(context, R.color.bjysc_dark_loading_window_bg));
                        }
                        if (!TextUtils.isEmpty(customIconUrl)) {
                            Glide.with(context.getApplicationContext())
                                    .load(customIconUrl)
                                    .apply(new RequestOptions().error(R.drawable.ic_vector_logo_blue))
                                    .into(ivCustomIcon);
                        } else {
                            ivCustomIcon.setImageResource(R.drawable.ic_vector_logo_blue);
                        }
                        LPLogger.d("LPLaunchListener", "onLaunchSteps: text color=" + liveRoom.getPartnerConfig().progressTextColor +
                                ".....bar color=" + liveRoom.getPartnerConfig().progressBarColor + "....step=" + step
                        );
                        progressBar.setDescColor(liveRoom.getPartnerConfig().progressTextColor);
                        progressBar.setProgressBarColor(liveRoom.getPartnerConfig().progressBarColor);
                    }
                }
            }

            @Override
            public void onLaunchError(LPError error) {
                onLoadingCompleteListener.onLoadingError(error);
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
                // The parameter shadows the field, and the field is not updated here.
                onLoadingCompleteListener.onLoadingComplete();
            }
        };
        // A supplied user enters by roomId and sign. Otherwise the room code and user name are
        // used.
        if (enterUser != null) {
            liveRoom = LiveSDK.enterRoom(getView().getContext(), roomId, enterUser.getGroup(), enterUser.getNumber(), enterUser.getName(),
                    enterUser.getType(), enterUser.getAvatar(), userSign, launchListener);
        } else {
            liveRoom = LiveSDK.enterRoom(getView().getContext(), code, userName, launchListener);
        }
        // Returned as soon as the entry call returns, before launch has finished.
        return liveRoom;
    }
}
