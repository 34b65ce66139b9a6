package com.baijiayun.groupclassui;

import android.content.Context;

/**
 * Entry of the live class; the class screen is joined by the live-class work.
 */
public class InteractiveClassUI {

    public interface InteractiveClassEnterRoomListener {
        void onError(String message);
    }

    public static void enterRoom(Context context, String code, String name, InteractiveClassEnterRoomListener listener) {
        listener.onError("live class not available");
    }
}
