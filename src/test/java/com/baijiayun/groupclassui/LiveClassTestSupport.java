package com.baijiayun.groupclassui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.cyneza.gep.live.GiraffeLiveActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/** What the live-class tests share: a fresh room service, and the way a user enters a room. */
public final class LiveClassTestSupport {

    /** Closes the rooms and drops the uploaded files of earlier tests; clicks are let through again. */
    public static void reset() {
        LiveSDK.rooms.clear();
        LiveSDK.userCount = 0;
        LPDocListViewModel.FILES.clear();
        letClicksThrough();
    }

    /** ButterKnife turns clicks back on through the main looper, which a test's end may drop. */
    private static void letClicksThrough() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the code and name on the live entry screen, taps join, and opens the class screen it starts. */
    public static GroupClassActivity enter(String code, String name) {
        GiraffeLiveActivity entry = Robolectric.buildActivity(GiraffeLiveActivity.class).setup().get();
        entry.EnterCodeField.setText(code);
        entry.EnglishNameField.setText(name);
        letClicksThrough();
        entry.findViewById(com.cyneza.gep.R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the launch steps of the rooms entered run to the end: the rooms show. */
    public static void launch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveSDK.LAUNCH_STEPS * LiveSDK.LAUNCH_STEP_MILLIS + 500));
    }
}
