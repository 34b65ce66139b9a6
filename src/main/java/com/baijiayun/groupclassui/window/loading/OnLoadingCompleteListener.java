package com.baijiayun.groupclassui.window.loading;

import com.baijiayun.livecore.context.LPError;

/**
 * What the loading window reports while a room is entered.
 */
public interface OnLoadingCompleteListener {

    void onLoadingSteps(int step, int total);

    void onLoadingError(LPError error);

    void onLoadingComplete();
}
