/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the classroom tools of a room (the answerer).
 * Answer sheets live in the shared LPRoomState; each member gets its own copy of every sheet it is sent.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPRoomState;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPJsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class LPToolBoxViewModel {

    public static int answerCount;

    public final LiveRoom liveRoom;
    public final LPRoomState room;

    public LPToolBoxViewModel(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        this.room = liveRoom.room;
    }

    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return room.answerStart.map(this::copy);
    }

    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return room.answerUpdate.map(this::copy);
    }

    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return room.answerEnd;
    }

    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return room.answerPullRes;
    }

    /** A teacher or assistant publishes a sheet to everyone in the room. */
    public void requestAnswerStart(LPAnswerModel answer) {
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            return;
        }
        LPAnswerModel sheet = copy(answer);
        sheet.id = room.roomId + "-" + (++answerCount);
        sheet.userParticipateCount = 0;
        for (LPUserModel user : room.users) {
            if (user.type == LPConstants.LPUserType.Student) {
                sheet.userParticipateCount++;
            }
        }
        room.answer = sheet;
        room.answerRecords.put(sheet.id, new LPAnswerRecordModel());
        room.answerStart.onNext(sheet);
    }

    public void requestAnswerEnd(boolean revoke, long time) {
        if (room.answer == null || liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            return;
        }
        LPAnswerEndModel end = new LPAnswerEndModel();
        end.isRevoke = revoke;
        end.timeEnd = System.currentTimeMillis();
        if (revoke) {
            room.answerRecords.remove(room.answer.id);
        }
        room.answer = null;
        room.answerEnd.onNext(end);
    }

    /** A student's choices for the running sheet; false when no sheet with that id is running. */
    public boolean submitAnswers(LPAnswerModel answer) {
        LPAnswerModel sheet = room.answer;
        if (sheet == null || !sheet.id.equals(answer.id)) {
            return false;
        }
        List<String> choices = new ArrayList<>();
        for (LPAnswerSheetOptionModel option : answer.options) {
            if (option.isActive) {
                choices.add(option.text);
            }
        }
        LPUserAnswerDetail detail = new LPUserAnswerDetail();
        detail.user = liveRoom.currentUser;
        detail.timeUsed = (System.currentTimeMillis() - sheet.timeStart) / 1000;
        detail.choices = choices.toArray(new String[0]);
        Map<Object, LPUserAnswerDetail> details = room.answerRecords.get(sheet.id).userDetails;
        details.put(liveRoom.currentUser.userId, detail);
        // recount the sheet from every answer given so far
        sheet.userSubmitCount = details.size();
        sheet.userCorrectCount = 0;
        for (LPAnswerSheetOptionModel option : sheet.options) {
            option.selectedCount = 0;
        }
        for (LPUserAnswerDetail d : details.values()) {
            boolean correct = true;
            for (LPAnswerSheetOptionModel option : sheet.options) {
                boolean chosen = java.util.Arrays.asList(d.choices).contains(option.text);
                option.selectedCount += chosen ? 1 : 0;
                correct &= chosen == option.isRight;
            }
            sheet.userCorrectCount += correct ? 1 : 0;
        }
        room.answerUpdate.onNext(sheet);
        return true;
    }

    public void requestAnswerPullReq(String answerId) {
        LPAnswerRecordModel record = room.answerRecords.get(answerId);
        room.answerPullRes.onNext(record == null ? Collections.<Object, LPAnswerRecordModel>emptyMap()
                : Collections.<Object, LPAnswerRecordModel>singletonMap(answerId, record));
    }

    /** Closes a tool for the room; the answerer keeps no state once its sheet has ended. */
    public void requestComponentDestroy(LPConstants.ComponentType type) {
    }

    public LPAnswerModel copy(LPAnswerModel answer) {
        return LPJsonUtils.GSON.fromJson(LPJsonUtils.GSON.toJson(answer), LPAnswerModel.class);
    }
}
