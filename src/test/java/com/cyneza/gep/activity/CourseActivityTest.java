/*
 * Checks the student course list in two cases. Opened from the profile's course row, it shows the
 * logged-in student's one course and hands it to LiveDetailActivity as a serializable "course"
 * extra. Opened directly with a student_id extra for a student who has no courses, it shows the
 * empty view. Destroying that list must also unregister it from the default EventBus.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.view.View;

import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.entity.CourseDetailEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void theProfilesCourseRowListsTheStudentsCoursesAndATapOpensItsLessons() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        PersonalActivity profile = TestSupport.profile(TestSupport.home(true));
        profile.findViewById(R.id.lin_course).performClick();
        CourseActivity courses = TestSupport.next(profile, CourseActivity.class);
        // The test waits on the laid-out child count rather than the adapter, so the row exists as
        // a view before it is clicked.
        TestSupport.waitFor(() -> courses.mRecyclerView.getChildCount() == 1);
        // INVISIBLE, not GONE, is how the empty view is hidden when courses exist.
        assertEquals(View.INVISIBLE, courses.lin_empty_course.getVisibility());
        row(courses.mRecyclerView, 0).performClick();
        Intent lessons = shadowOf(courses).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), lessons.getComponent().getClassName());
        // The row hands over the whole course object under the key "course"; its name and goodsId
        // 301 identify the seeded course.
        CourseDetailEntity course = (CourseDetailEntity) lessons.getSerializableExtra("course");
        assertEquals("外教直播课", course.getCourseName());
        assertEquals(Integer.valueOf(301), course.getGoodsId());
    }

    @Test
    public void aStudentWithoutCoursesSeesTheEmptyView() throws Exception {
        TestSupport.logIn(backend, "13800000002");
        // The id is put as an int extra, so the string from userId is parsed first.
        int id = Integer.parseInt(backend.userId("13800000002"));
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class,
                new Intent().putExtra("student_id", id)).setup();
        CourseActivity courses = controller.get();
        // The empty view turning VISIBLE marks that the load finished with no rows.
        TestSupport.waitFor(() -> courses.lin_empty_course.getVisibility() == View.VISIBLE);
        assertEquals(0, courses.mRecyclerView.getChildCount());
        controller.destroy(); // a closed list hears no more exchange events
        assertFalse(EventBus.getDefault().isRegistered(courses));
    }
}
