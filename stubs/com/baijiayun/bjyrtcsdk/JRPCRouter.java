/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): builds a room's SFU sessions, one per token name. */
package com.baijiayun.bjyrtcsdk;

import com.baijiayun.bjyrtcsdk.Common.Enums;

import java.util.HashMap;
import java.util.Map;

public class JRPCRouter {
    public final String mToken, mUid;
    public final HashMap<String, SessionEventHandler> mHandlers = new HashMap<>();
    public final HashMap<String, SFUSession> mSessions = new HashMap<>();

    public JRPCRouter(String token, String uid) {
        mToken = token;
        mUid = uid;
    }

    public void setEventHandler(SessionEventHandler handler, String tokenName) {
        mHandlers.put(tokenName, handler);
    }

    /** The main "token" session always joins with the router's token; the others only when info holds their token. */
    public void initSessionGroup(Map<String, Object> info, SFUSessionOptions options, int timeoutMs, LivePlayer player, String roomId) {
        for (String name : Enums.BJYTokenNameGroup) {
            Object token = "token".equals(name) ? mToken : info.get(name);
            if (null != token) {
                mSessions.put(name, new SFUSession(String.valueOf(token), mUid, options, player, mHandlers.get(name)));
            }
        }
    }

    public HashMap<String, SFUSession> getSFUSessionGroup() {
        return mSessions;
    }

    /** Leaves every session and empties the group map handed out by getSFUSessionGroup, so the room can be joined again. */
    public void dispose() {
        for (SFUSession session : mSessions.values()) {
            session.sendQuitMessage();
        }
        mSessions.clear();
    }
}
