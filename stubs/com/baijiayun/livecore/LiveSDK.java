/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the SDK's global settings and its room entry.
 * The room service runs in the process: rooms.json next to this file is its room list (each join code gives a room
 * and a role), and rooms stay open for the process, so every user entered with a code of one room shares it.
 */
package com.baijiayun.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPRoomState;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPJsonUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LiveSDK {

    /** Prefix of the customer's own live environment, set before a room is entered. */
    public static String customEnvironmentPrefix;

    /** Set by the loading window; the in-process room service takes every teacher it is given. */
    public static boolean checkTeacherUnique;

    /** Launch steps: code checked, partner config, user seated, room state, entered. */
    public static final int LAUNCH_STEPS = 5;
    public static final long LAUNCH_STEP_MILLIS = 200;

    /** Open rooms by room id. */
    public static final Map<Long, LPRoomState> rooms = new HashMap<>();
    public static int userCount;

    /** One line of rooms.json. */
    public static class RoomCode {
        public String code;
        public long roomId;
        public String title;
        public LPConstants.LPUserType role;
        public int group;
        /** The partner's colour for the loading bar and its text, or none for the theme's. */
        public String brandColor;
    }

    /** Enters with a join code; the code decides room and role. */
    public static LiveRoom enterRoom(Context context, String code, String name, LPLaunchListener listener) {
        RoomCode roomCode = findCode(c -> c.code.equals(code));
        if (roomCode == null) {
            return fail(listener, new LPError(LPError.CODE_ERROR_ROOM_CODE, "Room code " + code + " does not exist"));
        }
        return enter(roomCode, new LPUserModel(null, code + ":" + name, name, null,
                roomCode.role, roomCode.group), listener);
    }

    /** Enters a known room, found by its id, as a given user (the partner's sign is not checked in process). */
    public static LiveRoom enterRoom(Context context, long roomId, int group, String number, String name,
                                     LPConstants.LPUserType type, String avatar, String sign, LPLaunchListener listener) {
        RoomCode room = findCode(c -> c.roomId == roomId);
        if (room == null) {
            return fail(listener, new LPError(LPError.CODE_ERROR_ROOM_CODE, "Room " + roomId + " cannot be entered"));
        }
        return enter(room, new LPUserModel(null, number, name, avatar, type, group), listener);
    }

    private static LiveRoom enter(RoomCode roomCode, LPUserModel user, LPLaunchListener listener) {
        LPRoomState room;
        synchronized (rooms) {
            room = rooms.get(roomCode.roomId);
            if (room == null) {
                room = new LPRoomState(roomCode.roomId, roomCode.title);
                rooms.put(roomCode.roomId, room);
            }
            user.userId = roomCode.roomId + "-" + (++userCount);
        }
        room.join(user);
        LPPartnerConfig partnerConfig = new LPPartnerConfig();
        partnerConfig.progressBarColor = partnerConfig.progressTextColor = roomCode.brandColor;
        LiveRoom liveRoom = new LiveRoom(room, user, partnerConfig);
        // the steps come after this call has returned, one every LAUNCH_STEP_MILLIS, as from a server
        Handler handler = new Handler(Looper.getMainLooper());
        for (int step = 1; step <= LAUNCH_STEPS; step++) {
            final int item = step;
            handler.postDelayed(() -> {
                listener.onLaunchSteps(item, LAUNCH_STEPS);
                if (item == LAUNCH_STEPS) {
                    listener.onLaunchSuccess(liveRoom);
                }
            }, step * LAUNCH_STEP_MILLIS);
        }
        return liveRoom;
    }

    private static LiveRoom fail(LPLaunchListener listener, LPError error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onLaunchError(error));
        return null;
    }

    private static RoomCode findCode(Predicate<RoomCode> match) {
        for (RoomCode roomCode : readCodes()) {
            if (match.test(roomCode)) {
                return roomCode;
            }
        }
        return null;
    }

    private static RoomCode[] readCodes() {
        try (InputStreamReader reader = new InputStreamReader(
                LiveSDK.class.getResourceAsStream("rooms.json"), StandardCharsets.UTF_8)) {
            return LPJsonUtils.GSON.fromJson(reader, RoomCode[].class);
        } catch (Exception e) {
            throw new IllegalStateException("rooms.json unreadable", e);
        }
    }
}
