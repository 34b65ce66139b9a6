/*
 * Covers SMS login. Tapping send checks the number, then shows a code dialog with a countdown
 * label. Entering the code the backend issued logs in, stores a Bearer token and finishes the
 * screen, after which home shows the user. A malformed number only shows a toast, and a wrong code
 * shows the server's message and keeps the screen without a token. Once 61 seconds of looper time
 * pass, the countdown label is enabled again and sends a fresh code. The dialog shadow is reset in
 * setUp, so getLatestDialog only sees dialogs from the current test.
 */
package com.cyneza.gep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;
import com.cyneza.gep.view.VerifyCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.click;
import static com.cyneza.gep.TestSupport.token;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        ShadowDialog.reset();
    }

    /** Enters the number on the login screen and taps "send". */
    private static LoginActivity sendCode(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_mobile.setText(mobile);
        click(login.findViewById(R.id.tv_send));
        return login;
    }

    @Test
    public void aLoggedOutTileOpensLoginWhereTheSmsCodeLogsInAndHomeReloadsTheUser() throws Exception {
        // Home is built while logged out, so the game tile must route to login.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.lin_game));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.et_mobile.setText("13900000002");
        click(login.findViewById(R.id.tv_send));

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tvTime = dialog.findViewById(R.id.tv_time);
        assertEquals("13900000002", ((TextView) dialog.findViewById(R.id.tv_mobile)).getText().toString());
        // The code is read from the backend once the send request has arrived, so the test waits
        // for it rather than guessing it.
        TestSupport.waitFor(() -> backend.smsCode("13900000002") != null);
        // While the countdown runs, the label is disabled and its text starts with the resend
        // prefix and an opening parenthesis.
        assertFalse(tvTime.isEnabled());
        assertTrue(tvTime.getText().toString().startsWith("重新发送("));

        ((VerifyCodeView) dialog.findViewById(R.id.verifyCodeView)).editText.setText(backend.smsCode("13900000002"));
        // Filling the verify view is enough to submit the code; the screen finishing marks a
        // successful login.
        TestSupport.waitFor(login::isFinishing);
        // Only the scheme prefix is compared; the rest of the token comes from the backend.
        assertEquals("Bearer ", token().substring(0, 7));
        // Home was created before the login and must pick up the new user without being rebuilt.
        TestSupport.waitFor(() -> home.userEntity != null);
        assertEquals("13900000002", home.userEntity.getPhone());
    }

    @Test
    public void aNumberThatIsNoMobileNumberOnlyShowsTheToast() throws Exception {
        sendCode("12345678901");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndKeepsTheScreen() throws Exception {
        LoginActivity login = sendCode("13900000003");
        TestSupport.waitFor(() -> backend.smsCode("13900000003") != null);
        // Picks whichever of the two codes differs from the issued one, so the wrong code can
        // never match by chance.
        String wrong = backend.smsCode("13900000003").equals("0000") ? "1111" : "0000";
        ((VerifyCodeView) ShadowDialog.getLatestDialog().findViewById(R.id.verifyCodeView)).editText.setText(wrong);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The stored token must stay empty after the failed attempt.
        assertEquals("", token());
    }

    @Test
    public void afterTheCountdownTheTimeLabelSendsANewCode() throws Exception {
        LoginActivity login = sendCode("13900000004");
        TestSupport.waitFor(() -> backend.smsCode("13900000004") != null);
        TextView tvTime = ShadowDialog.getLatestDialog().findViewById(R.id.tv_time);
        // Advances the main looper by 61 seconds without real waiting, enough for the countdown to
        // end, as the next asserts require.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(tvTime.isEnabled());
        assertEquals("重新发送", tvTime.getText().toString());

        // After the reset, the wait below needs smsCode to be filled again by the resend.
        backend.reset();
        click(tvTime);
        // The label is disabled again right after the click, so the countdown has restarted.
        assertFalse(tvTime.isEnabled());
        TestSupport.waitFor(() -> backend.smsCode("13900000004") != null);
    }
}
