/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a user in a room and the group it sits in. */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {

    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type;
    public int groupId;
    public LPGroupItem.GroupItemModel groupItem;
    public boolean isForbidChat;

    public LPUserModel(String userId, String number, String name, String avatar, LPConstants.LPUserType type, int groupId) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public int getGroup() {
        return groupId;
    }
}
