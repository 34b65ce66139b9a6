/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): one user's place in a room and its view models. */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;

public class LiveRoom {

    public final LPRoomState room;
    public final LPUserModel currentUser;
    public final LPPartnerConfig partnerConfig;
    public final LPDocListViewModel docListVM;
    public final LPToolBoxViewModel toolBoxVM;
    public final LPOnlineUserViewModel onlineUserVM;

    public LiveRoom(LPRoomState room, LPUserModel currentUser, LPPartnerConfig partnerConfig) {
        this.room = room;
        this.currentUser = currentUser;
        this.partnerConfig = partnerConfig;
        docListVM = new LPDocListViewModel(this);
        toolBoxVM = new LPToolBoxViewModel(this);
        onlineUserVM = new LPOnlineUserViewModel(this);
    }

    public long getRoomId() {
        return room.roomId;
    }

    public String getRoomTitle() {
        return room.title;
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public LPDocListViewModel getDocListVM() {
        return docListVM;
    }

    public LPToolBoxViewModel getToolBoxVM() {
        return toolBoxVM;
    }

    public LPOnlineUserViewModel getOnlineUserVM() {
        return onlineUserVM;
    }

    /** Leaves the room: the user is no longer among its online users. */
    public void quitRoom() {
        room.leave(currentUser);
    }
}
