/*
 * Stores a token the backend never issued, opens the profile, and checks that the rejected request
 * wipes the saved token preferences and shows the re-login text. After that, tapping the course
 * row must open login.
 */
package com.cyneza.gep.http;

import android.content.Context;

import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.activity.LoginActivity;
import com.cyneza.gep.activity.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseExceptionTest {

    @Test
    public void aTokenTheServerDoesNotKnowIsClearedWithTheReLoginText() throws Exception {
        // Only a fresh backend is needed here: its token table starts empty, so the stored token
        // is unknown to it and its requests get the 401 reply.
        TestSupport.backend();
        App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "Bearer expired").putString("user_id", "1001").commit();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TestSupport.waitFor(() -> "登录超时,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getAll().isEmpty());

        personal.findViewById(R.id.lin_course).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
