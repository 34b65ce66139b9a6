package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest {

    /** Enters through InteractiveClassUI as a user does and returns the class screen it starts. */
    private GroupClassActivity enter(String code, String name, List<String> errors) {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        InteractiveClassUI.enterRoom(entry, code, name, errors::add);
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
        GroupClassActivity activity = enter("GT1001", "Ms Lee", new ArrayList<>());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_room).getVisibility());

        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_room).getVisibility());
        assertEquals("Giraffe English A", ((TextView) activity.findViewById(R.id.activity_class_title)).getText().toString());
        assertEquals("Ms Lee (Teacher)", ((TextView) activity.findViewById(R.id.activity_class_user)).getText().toString());
    }

    @Test
    public void loadingWindowStepsThroughWithPartnerBranding() {
        GroupClassActivity activity = enter("GS1002", "Tom", new ArrayList<>());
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
        GroupClassActivity teacher = enter("GT2001", "Mr Wu", new ArrayList<>());
        GroupClassActivity student = enter("GS2001", "Amy", new ArrayList<>());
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
    public void badCodeComesBackAsError() {
        List<String> errors = new ArrayList<>();
        GroupClassActivity activity = enter("XX0000", "Tom", errors);

        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("XX0000"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameStartsNoRoom() {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        InteractiveClassUI.enterRoom(entry, "GS1001", "", errors::add);

        assertEquals(entry.getString(R.string.bjysc_enter_room_empty), errors.get(0));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
