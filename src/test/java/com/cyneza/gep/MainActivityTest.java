/*
 * Tests the home screen against BackendStandIn: data loaded while logged out, cleanup on destroy,
 * the update dialog leading to a finished download, and the daily sign-in dialog for a logged-in
 * user. Each test gets the shared backend reset to its seed, with Retrofit pointed at it. Dialogs
 * are told apart by a view id they contain, since ShadowDialog only keeps the latest one.
 */
package com.cyneza.gep;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.cyneza.gep.utils.FinishUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Clears the recorded dialogs so a dialog left from an earlier test is not taken for this
        // one's.
        ShadowDialog.reset();
    }

    private MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean dialogShowing(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is showing and contains the given view, which tells the
        // update dialog and the sign-in dialog apart.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @Test
    public void loggedOutHomeShowsTheBackendsBannerBooksAndGames() throws Exception {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        TestSupport.waitFor(() -> home.data != null);
        assertEquals(home.data.getPicture_book().size(), home.mRecyclerView_book.getAdapter().getItemCount());
        assertEquals(home.data.getGame().size(), home.mRecyclerView_game.getAdapter().getItemCount());
        assertTrue(home.data.getBanner().size() > 0 && home.mMZBanner.getChildCount() > 0);
        // lin_foreign stays hidden while logged out.
        assertEquals(View.GONE, home.lin_foreign.getVisibility());
        assertFalse(dialogShowing(R.id.versionchecklib_version_dialog_commit));

        // After destroy, the activity must no longer be registered with EventBus or held in
        // FinishUtil.lists.
        controller.destroy(); // a closed home is let go
        assertFalse(EventBus.getDefault().isRegistered(home));
        assertFalse(FinishUtil.lists.contains(home));
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogAndDownloads() throws Exception {
        // Any version newer than the app's triggers the update dialog on the next home start.
        backend.setAppVersion("cn.com.giraffe.giraffeenglishonline", "9.9.9", "0");
        MainActivity home = openHome();
        TestSupport.waitFor(() -> dialogShowing(R.id.versionchecklib_version_dialog_commit));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait needs exactly one notification, carrying the download-complete text.
        TestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1 && "下载完成".equals(
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));
        // The downloaded file is named after the version and must not be empty.
        assertTrue(new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-9.9.9.apk").length() > 0);
    }

    @Test
    public void loggedInHomeLoadsTheUserAndSignsInOnceADay() throws Exception {
        TestSupport.logIn(backend, "13800000001");
        MainActivity first = openHome();
        // The first opening waits for the user and for the dialog holding my_image_view, which the
        // test name ties to the day's sign-in.
        TestSupport.waitFor(() -> first.userEntity != null && dialogShowing(R.id.my_image_view));
        // The student id kept in the "token" preferences must match the loaded user's id.
        assertEquals(first.userEntity.getId() + "", App.getApplication()
                .getSharedPreferences("token", Context.MODE_PRIVATE).getString("student_id", ""));
        // The first dialog is dismissed and the recorded dialogs cleared, so the second check sees
        // only what the second opening shows.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        MainActivity again = openHome();
        // The backend counts a second sign request for the number, yet no sign-in dialog is shown
        // this time.
        TestSupport.waitFor(() -> again.userEntity != null && backend.signRequests("13800000001") == 2);
        assertFalse(dialogShowing(R.id.my_image_view));
    }
}
