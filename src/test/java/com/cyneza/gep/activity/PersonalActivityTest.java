/*
 * Checks the profile screen in three states. Opened from home, it gets the loaded user as a
 * serializable "user" extra and shows that user's English name, VIP state and rows leading to
 * their screens, with the course row passing the student's id. Opened without an extra, it fetches
 * the user; a new student's phone number is shown as the name and the VIP row is hidden. Logged
 * out, it shows the please-login text and each row that needs a login opens LoginActivity, while
 * settings still opens directly.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.view.View;

import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.WebViewActivity;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.live.GiraffeLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Taps the view and returns the name of the screen it started. */
    static String opens(android.app.Activity screen, int id) {
        click(screen.findViewById(id));
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theHomeAvatarOpensTheProfileOfTheLoadedUserAndItsRows() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        PersonalActivity personal = TestSupport.profile(TestSupport.home(true));
        assertEquals("Lily", ((UserEntity) personal.getIntent().getSerializableExtra("user")).getEnglishName());
        assertEquals("Lily", personal.tv_name.getText().toString());
        assertEquals(View.VISIBLE, personal.lin_vip_state.getVisibility());
        assertEquals(StudyReportActivity.class.getName(), opens(personal, R.id.lin_study_report));
        click(personal.findViewById(R.id.lin_course));
        // The course row is checked by its extra rather than its target: it must carry student id
        // 1001, with 0 as the default when the extra is absent.
        assertEquals(1001, shadowOf(personal).getNextStartedActivity().getIntExtra("student_id", 0));
        assertEquals(UpdateUserInfoActivity.class.getName(), opens(personal, R.id.lin_personal_center));
        assertEquals(WebViewActivity.class.getName(), opens(personal, R.id.lin_open_vip));
        assertEquals(SettingActivity.class.getName(), opens(personal, R.id.iv_setting));
        assertEquals(GiraffeLiveActivity.class.getName(), opens(personal, R.id.lin_live));
        assertEquals(FeedBackActivity.class.getName(), opens(personal, R.id.layout_feedback));
    }

    @Test
    public void withoutAUserExtraTheProfileAsksTheServerAndShowsThePhoneOfANewStudent() throws Exception {
        TestSupport.logIn(backend, "13900000005");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Without an extra, userEntity is only filled once the server answers, so the name checks
        // wait for it.
        TestSupport.waitFor(() -> personal.userEntity != null);
        assertEquals("13900000005", personal.tv_name.getText().toString());
        // GONE, not INVISIBLE, hides the VIP row for a student without VIP.
        assertEquals(View.GONE, personal.lin_vip_state.getVisibility());
    }

    @Test
    public void loggedOutTheRowsThatNeedALoginOpenLogin() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(personal.getString(R.string.please_login), personal.tv_name.getText().toString());
        // Each of these rows needs a login and must open LoginActivity; iv_setting is checked
        // separately because it does not.
        for (int id : new int[]{R.id.lin_study_report, R.id.lin_course, R.id.lin_personal_center, R.id.lin_open_vip, R.id.layout_feedback}) {
            assertEquals(LoginActivity.class.getName(), opens(personal, id));
        }
        assertEquals(SettingActivity.class.getName(), opens(personal, R.id.iv_setting));
    }
}
