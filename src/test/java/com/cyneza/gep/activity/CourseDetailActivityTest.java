/*
 * Checks the period screen behind the home's 外教 entry for two seeded students. A student who owns
 * the course can play a tapped period, whose file URL is built from the backend's base URL. A
 * student without the course sees a lock on the row and only gets a toast on tapping it. Both
 * tests go through openFromHome, which logs in before home is built.
 */
package com.cyneza.gep.activity;

import android.view.View;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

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
public class CourseDetailActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** The seeded internal student's home, then its 外教 entry. */
    private CourseDetailActivity openFromHome(String mobile) throws Exception {
        TestSupport.logIn(backend, mobile);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click waits until the entry is VISIBLE, so it acts on a view the user can actually
        // reach.
        TestSupport.waitFor(() -> home.lin_foreign.getVisibility() == View.VISIBLE);
        home.lin_foreign.performClick();
        return TestSupport.next(home, CourseDetailActivity.class);
    }

    @Test
    public void theForeignEntryListsThePeriodsAndPlaysATappedOne() throws Exception {
        CourseDetailActivity screen = openFromHome("13800138000");
        // At least three rows must be laid out because row index 2 is clicked; the adapter itself
        // holds five.
        TestSupport.waitFor(() -> screen.mRecyclerView.getChildCount() >= 3);
        assertEquals(5, screen.mRecyclerView.getAdapter().getItemCount());

        row(screen.mRecyclerView, 2).performClick();
        // The URL is set on the player's VideoView only after the click, so the check waits for it
        // to be non-null before comparing.
        TestSupport.waitFor(() -> shadowOf(screen.videoPlayer.videoView).getVideoURIString() != null);
        assertEquals(backend.baseUrl() + "files/tone3.wav", shadowOf(screen.videoPlayer.videoView).getVideoURIString());
    }

    @Test
    public void anInternalStudentWithoutTheCourseSeesLockedPeriodsThatDoNotPlay() throws Exception {
        CourseDetailActivity screen = openFromHome("13800138001");
        TestSupport.waitFor(() -> screen.mRecyclerView.getChildCount() >= 3);
        View lockedRow = row(screen.mRecyclerView, 2);
        assertEquals(View.VISIBLE, lockedRow.findViewById(R.id.lin_lock).getVisibility());

        lockedRow.performClick();
        assertEquals(screen.getString(R.string.course_locked_tip), ShadowToast.getTextOfLatestToast());
        // playing stays null, so the locked tap started no period.
        assertNull(screen.playing);
    }
}
