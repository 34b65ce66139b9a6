/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the online users of a room, by group, fetched
 * page by page as from a server; seat, chat ban and kick-out requests change the shared room, so every member sees them.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPOnlineUserViewModel {

    /** Users per page; a page more takes FETCH_MILLIS, as from a server. */
    public static final int PAGE_SIZE = 20;
    public static final long FETCH_MILLIS = 1000;

    public final LiveRoom liveRoom;
    public int loadedCount = PAGE_SIZE;
    public volatile boolean fetching;
    public final PublishSubject<Object> moreLoaded = PublishSubject.create();

    public LPOnlineUserViewModel(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public List<LPGroupItem> getGroupList() {
        return liveRoom.room.groups;
    }

    /** The users fetched so far, in the order they entered. */
    public List<LPUserModel> getUserList() {
        List<LPUserModel> users = new ArrayList<>(liveRoom.room.users);
        return users.subList(0, Math.min(loadedCount, users.size()));
    }

    public int getUserCount() {
        return liveRoom.room.users.size();
    }

    /** Fetches the next page; getObservableOfOnlineUser gives the longer list once it is there. */
    public void loadMoreUser() {
        if (fetching || loadedCount >= getUserCount()) {
            return;
        }
        fetching = true;
        Observable.timer(FETCH_MILLIS, TimeUnit.MILLISECONDS).subscribe(t -> {
            loadedCount += PAGE_SIZE;
            fetching = false;
            moreLoaded.onNext(t);
        });
    }

    /** The fetched users, each time someone enters, leaves or changes, or a page more comes. */
    public Observable<List<LPUserModel>> getObservableOfOnlineUser() {
        return Observable.merge(liveRoom.room.usersChanged, moreLoaded).map(o -> getUserList());
    }

    public boolean isOnSeat(IUserModel user) {
        return liveRoom.room.seatUserIds.contains(user.getUserId());
    }

    public void requestUserUpOrDownSeat(LPUserModel user, boolean up) {
        if (up) {
            liveRoom.room.seatUserIds.add(user.userId);
        } else {
            liveRoom.room.seatUserIds.remove(user.userId);
        }
        liveRoom.room.usersChanged.onNext(user);
    }

    public void requestForbidChat(LPUserModel user, boolean forbid) {
        user.isForbidChat = forbid;
        liveRoom.room.usersChanged.onNext(user);
    }

    /** Takes the user out of the room; its own screen hears it through getObservableOfKickOut. */
    public void requestKickOutUser(LPUserModel user) {
        liveRoom.room.leave(user);
        liveRoom.room.kickedOut.onNext(user);
    }

    /** Fires when the current user is kicked out. */
    public Observable<IUserModel> getObservableOfKickOut() {
        return liveRoom.room.kickedOut.filter(user -> user == liveRoom.currentUser).map(user -> (IUserModel) user);
    }
}
