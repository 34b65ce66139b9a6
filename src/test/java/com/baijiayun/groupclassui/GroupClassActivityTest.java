package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.widget.ProgressBarWithNumber;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.cyneza.gep.live.GiraffeLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest {

    /** Types the code and name on the live entry screen, taps join, and opens the class screen it starts. */
    private GroupClassActivity enter(String code, String name) {
        GiraffeLiveActivity entry = Robolectric.buildActivity(GiraffeLiveActivity.class).setup().get();
        entry.EnterCodeField.setText(code);
        entry.EnglishNameField.setText(name);
        entry.findViewById(com.cyneza.gep.R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
        Intent intent = shadowOf(entry).getNextStartedActivity();
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void launch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LiveSDK.LAUNCH_STEPS * LiveSDK.LAUNCH_STEP_MILLIS + 500));
    }

    @Test
    public void teacherEntersRoom() {
        GroupClassActivity activity = enter("GT1001", "Ms Lee");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_room).getVisibility());

        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_room).getVisibility());
        assertEquals("English Room A", ((TextView) activity.findViewById(R.id.activity_class_title)).getText().toString());
        assertEquals("Ms Lee (Teacher)", ((TextView) activity.findViewById(R.id.activity_class_user)).getText().toString());
    }

    @Test
    public void loadingWindowStepsThroughWithPartnerBranding() {
        GroupClassActivity activity = enter("GS1002", "Tom");
        ProgressBarWithNumber bar = activity.findViewById(R.id.window_loading_progressbar);
        assertEquals(0, bar.getProgress());
        assertEquals(activity.getResources().getColor(R.color.bjysc_product_blue), bar.mTextPaint.getColor());

        launch();
        // every step moved the bar on, and step 2 gave it the room's partner colour
        assertEquals(100, bar.getProgress());
        assertEquals(Color.parseColor("#FFB400"), bar.mTextPaint.getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_room).getVisibility());
    }

    @Test
    public void teacherAndStudentShareTheRoom() {
        GroupClassActivity teacher = enter("GT2001", "Mr Wu");
        GroupClassActivity student = enter("GS2001", "Amy");
        launch();

        assertEquals(View.VISIBLE, student.findViewById(R.id.activity_class_room).getVisibility());
        assertEquals("Amy (Student)", ((TextView) student.findViewById(R.id.activity_class_user)).getText().toString());
        assertSame(teacher.getLiveRoom().room, student.getLiveRoom().room);
        List<String> seen = new ArrayList<>();
        for (LPGroupItem group : teacher.getLiveRoom().getOnlineUserVM().getGroupList()) {
            for (LPUserModel user : group.userModelList) {
                seen.add(user.getName() + "/" + user.getType());
            }
        }
        assertTrue(seen.contains("Amy/" + LPConstants.LPUserType.Student));
    }

    @Test
    public void badCodeComesBackAsToast() {
        GroupClassActivity activity = enter("XX0000", "Tom");

        assertEquals("Room code XX0000 does not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(GiraffeLiveActivity.BJYSDKPrefix, LiveSDK.customEnvironmentPrefix);
    }

    @Test
    public void emptyCodeStartsNoRoom() {
        GiraffeLiveActivity entry = Robolectric.buildActivity(GiraffeLiveActivity.class).setup().get();
        entry.EnglishNameField.setText("Tom");
        entry.findViewById(com.cyneza.gep.R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click

        assertEquals(entry.getString(R.string.bjysc_enter_room_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
