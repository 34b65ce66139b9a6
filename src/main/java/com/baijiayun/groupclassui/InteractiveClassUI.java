package com.baijiayun.groupclassui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiayun.groupclassui.global.GroupClassActivity;

/**
 * Entry of the live class: opens the class screen, which enters the room with the join code and the user's name.
 */
public class InteractiveClassUI {

    /** Told why a room could not be entered. */
    public interface InteractiveClassEnterRoomListener {
        void onError(String message);
    }

    /** The listener of the entry in progress; the class screen reports a refused entry to it. */
    public static InteractiveClassEnterRoomListener enterRoomListener;

    public static void enterRoom(Context context, String code, String name, InteractiveClassEnterRoomListener listener) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            listener.onError(context.getString(R.string.bjysc_enter_room_empty));
            return;
        }
        enterRoomListener = listener;
        Intent intent = new Intent(context, GroupClassActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
