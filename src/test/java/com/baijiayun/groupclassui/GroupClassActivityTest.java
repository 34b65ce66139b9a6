/*
 * Robolectric tests of entering a live class through the app's entry screen. The shared helpers
 * type a room code and a name, tap join, open the class screen that gets started, and advance the
 * main looper through the room's launch steps. The tests check the loading window and its progress
 * bar before and after launch, the room title and role label, a toast and finish for an unknown
 * code, and no new activity for an empty code. Each test starts from cleared static room state.
 */
package com.baijiayun.groupclassui;

import static com.baijiayun.groupclassui.LiveClassTestSupport.enter;
import static com.baijiayun.groupclassui.LiveClassTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.widget.ProgressBarWithNumber;
import com.cyneza.gep.live.GiraffeLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest {

    @Before
    public void setUp() {
        // Rooms, the user count and uploaded files are static. Without clearing them, one test's
        // rooms would carry into the next.
        LiveClassTestSupport.reset();
    }

    @Test
    public void loadingWindowStepsThroughWithPartnerBranding() {
        GroupClassActivity activity = enter("GT1001", "Ms Lee");
        // Before launch, the loading container shows and the room stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_room).getVisibility());
        ProgressBarWithNumber bar = activity.findViewById(R.id.window_loading_progressbar);
        assertEquals(0, bar.getProgress());
        // Before any launch step, the bar's text uses the product colour from resources.
        assertEquals(activity.getResources().getColor(R.color.bjysc_product_blue), bar.mTextPaint.getColor());

        launch();
        // every step moved the bar on, and step 2 gave it the room's partner colour
        assertEquals(100, bar.getProgress());
        // After launch, the bar reaches 100 and its text takes the partner colour parsed from this
        // hex string.
        assertEquals(Color.parseColor("#FFB400"), bar.mTextPaint.getColor());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_class_loading_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_class_room).getVisibility());
        assertEquals("English Room A", ((TextView) activity.findViewById(R.id.activity_class_title)).getText().toString());
        // The user label is the entered name followed by the role in parentheses.
        assertEquals("Ms Lee (Teacher)", ((TextView) activity.findViewById(R.id.activity_class_user)).getText().toString());
    }

    @Test
    public void studentEntersRoom() {
        GroupClassActivity student = enter("GS2001", "Amy");
        launch();

        assertEquals(View.VISIBLE, student.findViewById(R.id.activity_class_room).getVisibility());
        assertEquals("Amy (Student)", ((TextView) student.findViewById(R.id.activity_class_user)).getText().toString());
    }

    @Test
    public void badCodeComesBackAsToast() {
        GroupClassActivity activity = enter("XX0000", "Tom");

        // An unknown code produces a toast naming that code, and the class screen finishes without
        // showing a room.
        assertEquals("Room code XX0000 does not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCodeStartsNoRoom() {
        GiraffeLiveActivity entry = Robolectric.buildActivity(GiraffeLiveActivity.class).setup().get();
        entry.EnglishNameField.setText("Tom");
        entry.findViewById(com.cyneza.gep.R.id.loginButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click

        assertEquals(entry.getString(R.string.bjysc_enter_room_empty), ShadowToast.getTextOfLatestToast());
        // An empty code produces the toast from resources, and no activity is started.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
