/*
 * Drives the room's online-user list from one or more entered activities and checks what each role
 * sees and can do. openList taps the member control and runs the main looper so the window exists.
 * row scans the laid-out children of a seated (up) or unseated (down) RecyclerView by name, and
 * shown reads a control's visibility. The tests cover controls per role, teacher actions reaching
 * the student's own list, the default avatar on rebinding, and a loading row while a page of users
 * is fetched on an RxJava computation scheduler swapped for a TestScheduler.
 */
package com.baijiayun.groupclassui.user;

import static com.baijiayun.groupclassui.LiveClassTestSupport.enter;
import static com.baijiayun.groupclassui.LiveClassTestSupport.launch;
import static com.cyneza.gep.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class OnlineUserWindowTest {

    @Before
    public void setUp() {
        LiveClassTestSupport.reset();
    }

    @After
    public void tearDown() {
        // This restores RxJava's default schedulers. The loading test installs a TestScheduler
        // handler that would otherwise stay in place for every later test in the process.
        RxJavaPlugins.reset();
    }

    /** Taps the member control and gives back the user list it opened. */
    public static OnlineUserWindow openList(GroupClassActivity activity) {
        activity.findViewById(R.id.activity_class_user_list).performClick();
        // Running the queued main-looper work lets the click's posted work finish, so
        // onlineUserWindow is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.onlineUserWindow;
    }

    /** The shown row of the user with this name, or null. */
    private static View row(RecyclerView list, String name) {
        // Only attached children are scanned, so a user scrolled out of view reads as absent and
        // null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_user_name);
            // Children without a name view are skipped instead of failing the lookup.
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shown(View row, int id) {
        // This throws if the row or the control is missing, so an absent user fails the test at
        // once rather than reading as hidden.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void teacherSeatsBansAndKicksAStudentWhoSeesIt() throws InterruptedException {
        GroupClassActivity teacher = enter("GT1001", "Ms Lee");
        GroupClassActivity student = enter("GS1001", "Amy");
        launch();
        OnlineUserWindow list = openList(teacher);
        OnlineUserWindow studentList = openList(student);

        // the teacher sits on a seat without controls; the student is below with all three
        View teacherRow = row(list.upRecyclerView, "Ms Lee");
        // The teacher's own row is on the up list and shows neither speak nor kick-out control.
        assertFalse(shown(teacherRow, R.id.iv_user_speak_status) || shown(teacherRow, R.id.iv_user_kickout));
        View amy = row(list.downRecyclerView, "Amy");
        assertTrue(shown(amy, R.id.iv_user_speak_status) && shown(amy, R.id.iv_user_chat) && shown(amy, R.id.iv_user_kickout));
        // a student gets no controls, not even on its own row
        assertFalse(shown(row(studentList.downRecyclerView, "Amy"), R.id.iv_user_speak_status));

        // Tapping speak seats the student. The wait watches the student's own list, so it proves
        // the change reached the other activity before the teacher's view is checked.
        amy.findViewById(R.id.iv_user_speak_status).performClick();
        waitFor(() -> row(studentList.upRecyclerView, "Amy") != null);
        assertNotNull(row(list.upRecyclerView, "Amy"));
        // On the teacher's side the seated row's speak control is selected.
        assertTrue(row(list.upRecyclerView, "Amy").findViewById(R.id.iv_user_speak_status).isSelected());

        // The chat control toggles. Each tap waits for the student's own row to follow, first
        // selected, then not.
        row(list.upRecyclerView, "Amy").findViewById(R.id.iv_user_chat).performClick();
        waitFor(() -> row(studentList.upRecyclerView, "Amy").findViewById(R.id.iv_user_chat).isSelected());
        row(list.upRecyclerView, "Amy").findViewById(R.id.iv_user_chat).performClick();
        waitFor(() -> !row(studentList.upRecyclerView, "Amy").findViewById(R.id.iv_user_chat).isSelected());

        // Kicking out must finish the student's activity and show the kicked-out toast. It must
        // also drop the student from both of the teacher's lists, not just the one the row was on.
        row(list.upRecyclerView, "Amy").findViewById(R.id.iv_user_kickout).performClick();
        waitFor(student::isFinishing);
        assertEquals(student.getString(R.string.bjysc_user_kicked_out), ShadowToast.getTextOfLatestToast());
        assertNull(row(list.upRecyclerView, "Amy"));
        assertNull(row(list.downRecyclerView, "Amy"));

        // the member control closes the list again
        teacher.findViewById(R.id.activity_class_user_list).performClick();
        // A second tap on the member control clears the window field and empties the window
        // container.
        assertNull(teacher.onlineUserWindow);
        assertEquals(0, ((android.view.ViewGroup) teacher.findViewById(R.id.activity_class_window_container)).getChildCount());
    }

    @Test
    public void assistantGetsNoChatOrKickOnOwnOrTeacherRows() {
        GroupClassActivity assistant = enter("GA1001", "Mia");
        enter("GT1001", "Mr Ho");
        enter("GS1002", "Bob");
        launch();
        OnlineUserWindow list = openList(assistant);

        View teacherRow = row(list.upRecyclerView, "Mr Ho");
        // The assistant gets no controls on the teacher's row. On its own row it gets only speak,
        // while another student's row has all three.
        assertFalse(shown(teacherRow, R.id.iv_user_speak_status) || shown(teacherRow, R.id.iv_user_chat) || shown(teacherRow, R.id.iv_user_kickout));
        View own = row(list.downRecyclerView, "Mia");
        assertTrue(shown(own, R.id.iv_user_speak_status));
        assertFalse(shown(own, R.id.iv_user_chat) || shown(own, R.id.iv_user_kickout));
        View bob = row(list.downRecyclerView, "Bob");
        assertTrue(shown(bob, R.id.iv_user_speak_status) && shown(bob, R.id.iv_user_chat) && shown(bob, R.id.iv_user_kickout));
    }

    @Test
    public void rowOfAUserWithoutAvatarShowsTheDefaultOne() {
        GroupClassActivity teacher = enter("GT2001", "Mr Wu");
        enter("GS2001", "Kid");
        launch();
        RecyclerView down = openList(teacher).downRecyclerView;
        View kid = row(down, "Kid");
        ImageView avatar = kid.findViewById(R.id.user_avatar_iv);
        // The row is left showing a foreign drawable. Rebinding must replace it with the default
        // resource, and the shadow's resource id shows exactly which drawable was set.
        avatar.setImageDrawable(new ColorDrawable(Color.RED)); // the row showed another user's avatar before
        ((UnActiveUserRecyclerViewAdapter) down.getAdapter()).onBindViewHolder(down.getChildViewHolder(kid), down.getChildAdapterPosition(kid));
        assertEquals(R.drawable.bjysc_user_avatar_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadingRowShowsWhileMoreUsersAreFetched() {
        TestScheduler clock = new TestScheduler(); // the VM's page fetch
        // Every computation scheduler becomes this clock, so the view model's page fetch waits
        // until the clock is advanced by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        GroupClassActivity teacher = enter("GT2001", "Mr Wu");
        launch();
        // The extra entries only fill the room, so their launch callbacks are ignored.
        LPLaunchListener none = new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int total) {
            }

            @Override
            public void onLaunchError(LPError error) {
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
            }
        };
        // The loop ends only once repeated entries have grown the room past one page plus five
        // users, so the first page cannot hold everyone.
        while (LiveSDK.rooms.get(2001L).users.size() < LPOnlineUserViewModel.PAGE_SIZE + 5) {
            LiveSDK.enterRoom(RuntimeEnvironment.getApplication(), "GS2001", "Kid", none);
        }
        OnlineUserWindow list = openList(teacher);
        OnlineUserPresenter presenter = list.presenter;
        int loaded = presenter.getUpUserCount() + presenter.getDownUserCount();
        assertTrue(loaded < LiveSDK.rooms.get(2001L).users.size());
        // The down label counts every user in the room minus the seated ones, not just those
        // loaded. For example, 30 in the room and 1 seated gives 29 inside the brackets.
        assertEquals("台下 (" + (LiveSDK.rooms.get(2001L).users.size() - presenter.getUpUserCount()) + ")",
                ((TextView) list.view.findViewById(R.id.window_online_user_down_tv)).getText().toString());

        // Scrolling to the last loaded row starts the next fetch. A null entry is appended, and
        // its position reports VIEW_TYPE_LOADING.
        list.downRecyclerView.scrollToPosition(presenter.getDownUserCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(presenter.loading);
        assertNull(presenter.getDownUser(presenter.getDownUserCount() - 1));
        assertEquals(UnActiveUserRecyclerViewAdapter.VIEW_TYPE_LOADING,
                list.downRecyclerView.getAdapter().getItemViewType(presenter.getDownUserCount() - 1));

        // Advancing by exactly FETCH_MILLIS releases the fetch. Idling then delivers it: loading
        // clears, the count grows, and the last entry is a real user again.
        clock.advanceTimeBy(LPOnlineUserViewModel.FETCH_MILLIS, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.loading);
        assertTrue(presenter.getUpUserCount() + presenter.getDownUserCount() > loaded);
        assertNotNull(presenter.getDownUser(presenter.getDownUserCount() - 1));
    }
}
