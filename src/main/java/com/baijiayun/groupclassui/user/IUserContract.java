package com.baijiayun.groupclassui.user;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;

/**
 * The online-user list window as its rows and its presenter see it: the row controls' actions and the list refresh.
 */
public interface IUserContract {

    Context getContext();

    /** Brings the user up to a video seat (up) or down from it. */
    void upOrDownSeatContainer(LPUserModel userModel, boolean up);

    void forbidChat(LPUserModel userModel);

    void unForbidChat(LPUserModel userModel);

    void kickUserOut(LPUserModel userModel);

    /** The presenter's users (or its loading row) changed. */
    void notifyUserListChanged();
}
