/*
 * Drives the settings screen under Robolectric the way a logged-in user reaches it, from the
 * profile's gear, and checks three flows: the cache-size readout and clearing, the update check
 * against the backend's version table, and logout. Each test starts from a fresh backend, cleared
 * dialog shadows and a login for one mobile number, so the latest-dialog and token assertions see
 * only what that test caused.
 */
package com.cyneza.gep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cyneza.gep.App;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.click;
import static com.cyneza.gep.TestSupport.token;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Clears the latest-dialog record so getLatestDialog cannot return a dialog left over from
        // an earlier test.
        ShadowDialog.reset();
        TestSupport.logIn(backend, "13800138000");
    }

    /** The profile's gear, as a user reaches the settings. */
    private static SettingActivity openSettings() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(personal.findViewById(R.id.iv_setting));
        // The gear only starts an intent; building the settings activity from that same intent
        // hands it whatever extras the profile put in.
        Intent intent = shadowOf(personal).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Drops intents started during setup, so a later getNextStartedActivity sees only what the
        // test's own clicks start.
        shadowOf(setting).clearNextStartedActivities();
        return setting;
    }

    @Test
    public void theCacheSizeIsShownAndClearing() throws Exception {
        // Writes 4096 zero bytes into the cache directory, which the screen must show as 4.0KB
        // (4096 / 1024); the exact match assumes nothing else sits in the cache.
        try (FileOutputStream out = new FileOutputStream(new File(App.getApplication().getCacheDir(), "page.bin"))) {
            out.write(new byte[4096]);
        }
        // A non-zero value here lets the later check prove that clearing also sets it back to 0.
        App.getApplication().setUniIndex(1);
        SettingActivity setting = openSettings();
        assertEquals("4.0KB", setting.tv_lru.getText().toString());
        click(setting.findViewById(R.id.lin_clear));
        assertEquals("0KB", setting.tv_lru.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, App.getApplication().getUniIndex());
        // Advances fake time by one second, within which the dialog shown on clearing must have
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theUpdateCheckSaysUpToDateOrOffersANewerVersion() throws Exception {
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.lin_update));
        // The check answers asynchronously, so the test polls for the up-to-date toast rather than
        // asserting at once.
        TestSupport.waitFor(() -> "已经是最新版本啦～".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(updateDialogShowing());

        // Publishing 1.1.0 for the app's bundle id, with forceUpdate "0", makes the second check
        // find a newer version.
        backend.setAppVersion("cn.com.giraffe.giraffeenglishonline", "1.1.0", "0");
        click(setting.findViewById(R.id.lin_update));
        TestSupport.waitFor(SettingActivityTest::updateDialogShowing);
    }

    private static boolean updateDialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the update dialog only if it holds the version dialog's
        // commit button, so other dialogs do not satisfy the wait.
        return d != null && d.isShowing() && d.findViewById(R.id.versionchecklib_version_dialog_commit) != null;
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() throws Exception {
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.tv_exit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes));
        // Half a second of fake time lets pending main-looper work from the confirmation run
        // before the token and navigation checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", token());
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
