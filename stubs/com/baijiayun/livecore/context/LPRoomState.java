/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): one room of the in-process room service.
 * Every user who enters the room gets a LiveRoom over this one state, so all of them see each other's events.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.subjects.PublishSubject;

public class LPRoomState {

    /** Group colours, taken in turn by the groups of a room. */
    public static final String[] GROUP_COLORS = {"#9E9E9E", "#E53935", "#1E88E5", "#43A047", "#FB8C00"};

    public final long roomId;
    public final String title;
    public final List<LPUserModel> users = new CopyOnWriteArrayList<>();
    public final List<LPGroupItem> groups = new CopyOnWriteArrayList<>();

    // online users: who sits on a video seat, who changed, who was kicked out
    public final Set<String> seatUserIds = ConcurrentHashMap.newKeySet();
    public final PublishSubject<Object> usersChanged = PublishSubject.create();
    public final PublishSubject<LPUserModel> kickedOut = PublishSubject.create();

    // answerer
    public LPAnswerModel answer;
    public final Map<Object, LPAnswerRecordModel> answerRecords = new ConcurrentHashMap<>();
    public final PublishSubject<LPAnswerModel> answerStart = PublishSubject.create();
    public final PublishSubject<LPAnswerModel> answerUpdate = PublishSubject.create();
    public final PublishSubject<LPAnswerEndModel> answerEnd = PublishSubject.create();
    public final PublishSubject<Map<Object, LPAnswerRecordModel>> answerPullRes = PublishSubject.create();

    // documents
    public final List<LPDocListViewModel.DocModel> docList = new CopyOnWriteArrayList<>();
    public final PublishSubject<List<LPDocListViewModel.DocModel>> docListChanged = PublishSubject.create();
    public final PublishSubject<String> docDelete = PublishSubject.create();
    public final PublishSubject<LPResRoomPageChangeModel> pageChange = PublishSubject.create();
    public final PublishSubject<LPDocViewUpdateModel> docViewUpdate = PublishSubject.create();
    /** The room page number the next document page gets (page 0 is the blackboard). */
    public final AtomicInteger nextPage = new AtomicInteger(1);

    public LPRoomState(long roomId, String title) {
        this.roomId = roomId;
        this.title = title;
    }

    /** Seats the user in its group (made on first use) and among the room's users. */
    public synchronized void join(LPUserModel user) {
        LPGroupItem group = null;
        for (LPGroupItem item : groups) {
            if (item.groupItemModel.id == user.groupId) {
                group = item;
            }
        }
        if (group == null) {
            group = new LPGroupItem(new LPGroupItem.GroupItemModel(user.groupId,
                    user.groupId == 0 ? "" : "Group " + user.groupId,
                    GROUP_COLORS[user.groupId % GROUP_COLORS.length]));
            groups.add(group);
        }
        user.groupItem = group.groupItemModel;
        group.userModelList.add(user);
        users.add(user);
        // the teacher comes in on a video seat
        if (user.type == LPConstants.LPUserType.Teacher) {
            seatUserIds.add(user.userId);
        }
        usersChanged.onNext(user);
    }

    public synchronized void leave(LPUserModel user) {
        users.remove(user);
        for (LPGroupItem item : groups) {
            item.userModelList.remove(user);
        }
        seatUserIds.remove(user.userId);
        usersChanged.onNext(user);
    }
}
