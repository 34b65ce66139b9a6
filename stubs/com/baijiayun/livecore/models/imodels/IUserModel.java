/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a user in a room. */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.io.Serializable;

public interface IUserModel extends Serializable {

    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();

    int getGroup();
}
