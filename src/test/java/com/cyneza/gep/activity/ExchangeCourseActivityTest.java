/*
 * Exercises redeeming a code for a course. A student with no courses opens CourseActivity, taps
 * the title's right action to reach ExchangeCourseActivity, and types a code. A valid code clears
 * the field, shows a dialog and makes the still-open course list reload to one row; the periods
 * screen then shows the periods that course includes as playable. An unknown code keeps the input,
 * shows the backend's message as a toast and opens no dialog. setUp resets the dialog shadow and
 * logs in the same student before each test.
 */
package com.cyneza.gep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCourseActivityTest {

    public BackendStandIn backend;

    /**
     * Id of the logged-in student, parsed to int because the course list receives it as an int
     * extra.
     */
    public int studentId;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Without this reset, getLatestDialog could return a dialog from an earlier test, and the
        // null check in anUnknownCodeShowsTheBackendsMessage would fail.
        ShadowDialog.reset();
        TestSupport.logIn(backend, "13800000003");
        studentId = Integer.parseInt(backend.userId("13800000003"));
    }

    private CourseActivity openCourses(int id) throws Exception {
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("student_id", id)).setup().get();
        // Waiting for the empty view confirms the first load finished before any exchange, so a
        // row appearing later can only come from the reload.
        TestSupport.waitFor(() -> courses.lin_empty_course.getVisibility() == View.VISIBLE);
        return courses;
    }

    private ExchangeCourseActivity openExchange(CourseActivity courses) {
        courses.tv_title_right.performClick();
        // The exchange screen is built from the intent the course list actually started, so any
        // extras the list passes are kept.
        Intent intent = shadowOf(courses).getNextStartedActivity();
        return Robolectric.buildActivity(ExchangeCourseActivity.class, intent).setup().get();
    }

    private static void exchange(ExchangeCourseActivity screen, String code) {
        screen.et_code.setText(code);
        screen.findViewById(R.id.tv_exchange).performClick();
    }

    @Test
    public void aValidCodeShowsTheDialogAndMyCoursesReload() throws Exception {
        // A second course list is opened and destroyed first; the last assertion checks it is no
        // longer registered on the EventBus after the exchange.
        ActivityController<CourseActivity> closed = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("student_id", studentId)).setup();
        closed.destroy();
        CourseActivity courses = openCourses(studentId);
        ExchangeCourseActivity screen = openExchange(courses);
        assertEquals(screen.getString(R.string.exchange_course), screen.tv_title.getText().toString());
        exchange(screen, "GEP302A");
        TestSupport.waitFor(() -> courses.mRecyclerView.getChildCount() == 1);
        // An emptied field shows the success path ran; the unknown-code test checks that the field
        // keeps its text.
        assertEquals("", screen.et_code.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping rv_btn must dismiss the dialog.
        dialog.findViewById(R.id.rv_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("绘本精读课", ((TextView) courses.mRecyclerView.getChildAt(0)
                .findViewById(R.id.tv_course_name)).getText().toString());
        assertEquals(View.INVISIBLE, courses.lin_empty_course.getVisibility());
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void aCourseExchangedForUnlocksThePeriodsItIncludes() throws Exception {
        exchange(openExchange(openCourses(studentId)), "GEP301A");
        // The dialog appearing marks that the exchange has finished before the periods screen
        // loads.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        CourseDetailActivity videos = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
        TestSupport.waitFor(() -> videos.mRecyclerView.getChildCount() >= 3);
        View row = TestSupport.row(videos.mRecyclerView, 2);
        // Row 2 is a period that GEP301A unlocks: its play view is shown and its lock is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_play).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.lin_lock).getVisibility());
    }

    @Test
    public void anUnknownCodeShowsTheBackendsMessage() throws Exception {
        ExchangeCourseActivity screen = openExchange(openCourses(studentId));
        exchange(screen, "NOPE123");
        TestSupport.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NOPE123", screen.et_code.getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
