/*
 * Follows a course into its lesson list and checks what each lesson row does by its position. Row
 * 0 opens PlayBackActivity with the lesson's file URL as "webUrl", and that screen loads the URL
 * into its WebView. Row 1 opens GiraffeLiveActivity. Row 2 starts nothing and shows the
 * not-started toast. The course list is opened directly for student 1001, the id the profile test
 * also sees for this login.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.cyneza.gep.PlayBackActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.live.GiraffeLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void aCourseListsItsLessonsAndEachStateLeadsOnward() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("student_id", 1001)).setup().get();
        TestSupport.waitFor(() -> courses.mRecyclerView.getChildCount() == 1);
        row(courses.mRecyclerView, 0).performClick();
        LiveDetailActivity screen = TestSupport.next(courses, LiveDetailActivity.class);
        // Exactly three lessons are expected, one for each state checked below.
        TestSupport.waitFor(() -> screen.mRecyclerView.getChildCount() == 3);
        assertEquals("外教直播课", screen.tv_title.getText().toString());

        row(screen.mRecyclerView, 0).performClick();
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), replay.getComponent().getClassName());
        String url = backend.baseUrl() + "files/tone1.wav";
        assertEquals(url, replay.getStringExtra("webUrl"));
        PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, replay).setup().get();
        // The playback screen is set up from the same intent, and its WebView must have loaded
        // exactly the URL that was passed in.
        assertEquals(url, shadowOf((WebView) playBack.htmlpayWv.getView()).getLastLoadedUrl());

        row(screen.mRecyclerView, 1).performClick();
        assertEquals(GiraffeLiveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        row(screen.mRecyclerView, 2).performClick();
        // getNextStartedActivity returns null here because the row started no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.live_not_start_tip), ShadowToast.getTextOfLatestToast());
    }
}
