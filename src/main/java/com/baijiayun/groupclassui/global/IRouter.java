package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.Subject;

/**
 * What the class screen shares with its windows: the room, objects and event subjects by key.
 */
public interface IRouter {

    LiveRoom getLiveRoom();

    Object getObjectByKey(EventKey key);

    void setObjectByKey(EventKey key, Object value);

    /** The subject for the key (made on first use); everyone who asks gets the same one. */
    Subject<Object> getSubjectByKey(EventKey key);
}
