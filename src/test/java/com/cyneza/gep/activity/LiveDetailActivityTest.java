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

    private static void tapRow(LiveDetailActivity screen, int position) {
        screen.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aCourseListsItsLessonsAndEachStateLeadsOnward() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("student_id", 1001)).setup().get();
        TestSupport.waitFor(() -> courses.mRecyclerView.getChildCount() == 1);
        courses.mRecyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(courses).getNextStartedActivity();
        LiveDetailActivity screen = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> screen.mRecyclerView.getChildCount() == 3);
        assertEquals("外教直播课", screen.tv_title.getText().toString());

        tapRow(screen, 0);
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), replay.getComponent().getClassName());
        String url = backend.baseUrl() + "files/tone1.wav";
        assertEquals(url, replay.getStringExtra("webUrl"));
        PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, replay).setup().get();
        assertEquals(url, shadowOf((WebView) playBack.htmlpayWv.getView()).getLastLoadedUrl());

        tapRow(screen, 1);
        assertEquals(GiraffeLiveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tapRow(screen, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.live_not_start_tip), ShadowToast.getTextOfLatestToast());
    }
}
