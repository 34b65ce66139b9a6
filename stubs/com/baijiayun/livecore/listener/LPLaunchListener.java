/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the callbacks of entering a room. */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {

    /** The step (1-based) of total steps is done. */
    void onLaunchSteps(int step, int total);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
