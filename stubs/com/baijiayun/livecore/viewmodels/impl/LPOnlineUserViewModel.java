/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the online users of a room, by group. */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPGroupItem;

import java.util.List;

public class LPOnlineUserViewModel {

    public final LiveRoom liveRoom;

    public LPOnlineUserViewModel(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public List<LPGroupItem> getGroupList() {
        return liveRoom.room.groups;
    }
}
