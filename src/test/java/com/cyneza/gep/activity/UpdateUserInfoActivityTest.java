/*
 * Tests the profile editing screen: a user opened through home and profile changes fields, picks a
 * date and a school in dialogs, replaces the avatar through the camera and crop results, and
 * saves, after which profile and home must show the new values. Other tests check that a cancelled
 * camera, an empty name and a malformed ID card number leave the screen open. Setup marks external
 * storage mounted and empties FileProvider's static root cache; openEditing logs in and walks the
 * screens, so each test starts from its own sandbox and a fresh backend.
 */
package com.cyneza.gep.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cyneza.gep.MainActivity;
import com.cyneza.gep.R;
import com.cyneza.gep.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendStandIn;

import static com.cyneza.gep.TestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    public BackendStandIn backend;
    public MainActivity home;
    public PersonalActivity personal;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        ShadowDialog.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage root of the first test's sandbox in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection; clearing it makes
        // FileProvider work out its roots again under this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Home, then the avatar, then the profile row, as a logged-in user goes. */
    private UpdateUserInfoActivity openEditing() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        home = TestSupport.home(true);
        personal = TestSupport.profile(home);
        click(personal.findViewById(R.id.lin_personal_center));
        UpdateUserInfoActivity edit = TestSupport.next(personal, UpdateUserInfoActivity.class);
        // Drops intents started while opening, so answer() takes the request started by the test's
        // own click.
        shadowOf(edit).clearNextStartedActivities();
        return edit;
    }

    /** Answers the request the screen just started for a result. */
    private static void answer(Activity screen, Intent data) {
        // Takes the next started-for-result intent and delivers RESULT_OK with data for it, so
        // onActivityResult runs as if that screen had answered; this throws if nothing was
        // started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void editedFieldsAndANewAvatarAreSavedAndShownOnProfileAndHome() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        assertEquals("小明", edit.et_name.getText().toString());
        edit.et_english_name.setText("Lucy");
        // Choosing girl must later be saved as sex 0.
        click(edit.findViewById(R.id.tv_girl));

        click(edit.tv_birthday);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so (2016, 4, 20) is 20 May 2016 and must show as
        // 2016-05-20.
        edit.pvTime.datePicker.updateDate(2016, 4, 20);
        click(date.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("2016-05-20", edit.tv_birthday.getText().toString());

        click(edit.tv_school);
        // The school picker exists only after the school list has loaded.
        TestSupport.waitFor(() -> edit.pvNoLinkOptions != null);
        // Index 1 must be the school checked below by name and, after saving, by id 12.
        edit.pvNoLinkOptions.picker.setValue(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("实验小学", edit.tv_school.getText().toString());

        click(edit.findViewById(R.id.iv_update));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_camera));
        // Answers the camera request with a picked file; the screen then starts a crop whose
        // output is fileCropUri, so a JPEG is written there before that second request is answered
        // with no data.
        File picked = new File(edit.fileUri.getParentFile(), "picked.jpg");
        writeJpeg(picked);
        answer(edit, new Intent().setData(Uri.fromFile(picked)));
        writeJpeg(edit.fileCropUri);
        answer(edit, null);
        // The cropped image is uploaded, and the URL the backend returns for uploads contains
        // /files/upload/.
        TestSupport.waitFor(() -> edit.pictureUrl.contains("/files/upload/"));

        click(edit.findViewById(R.id.rv_save));
        TestSupport.waitFor(edit::isFinishing);
        TestSupport.waitFor(() -> "Lucy".equals(personal.tv_name.getText().toString()));
        TestSupport.waitFor(() -> "Lucy".equals(home.userEntity.getEnglishName()));
        assertEquals(Integer.valueOf(0), home.userEntity.getSex());
        assertEquals("2016-05-20", home.userEntity.getBirthDate());
        assertEquals(Integer.valueOf(12), home.userEntity.getSchoolId());
        assertEquals(edit.pictureUrl, home.userEntity.getPictureUrl());
    }

    @Test
    public void aCancelledCameraKeepsTheEditingScreen() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        click(edit.findViewById(R.id.iv_head));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_photo));
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture must not finish the editing screen.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        edit.et_name.setText("");
        click(edit.findViewById(R.id.rv_save));
        // Neither the loading view nor finishing happens, so the save stops before any request.
        assertFalse(edit.loadingView.isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aBadIdCardNumberIsRefusedAndAGoodOneSaved() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        // The two numbers differ only in the final check digit. With the standard weights the
        // first 17 digits sum to 120, and 120 mod 11 = 10 maps to check character 2, so ...0011
        // must be refused and ...0012 saved.
        edit.et_id_card.setText("110101201605200011");
        click(edit.findViewById(R.id.rv_save));
        assertEquals("身份证格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        edit.et_id_card.setText("110101201605200012");
        click(edit.findViewById(R.id.rv_save));
        TestSupport.waitFor(edit::isFinishing);
        TestSupport.waitFor(() -> "110101201605200012".equals(home.userEntity.getIdCard()));
    }

    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap compressed at quality 90 gives a small but valid JPEG for the screen
            // to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
