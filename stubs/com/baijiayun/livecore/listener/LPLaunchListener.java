/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the callbacks of entering a room. */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {

    /** Step item (1-based) of total steps is done. */
    void onLaunchSteps(int item, int total);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
