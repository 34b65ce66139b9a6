package com.cyneza.gep.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendStandIn;

import static com.cyneza.gep.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Home, then the avatar, then the profile row, as a logged-in user goes. */
    private UpdateUserInfoActivity openEditing() throws Exception {
        TestSupport.logIn(backend, "13800138000");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> home.userEntity != null);
        click(home.findViewById(R.id.iv_personal));
        personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        click(personal.findViewById(R.id.lin_personal_center));
        UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
        shadowOf(edit).clearNextStartedActivities();
        return edit;
    }

    /** Answers the request the screen just started for a result. */
    private static ShadowActivity.IntentForResult answer(Activity screen, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request;
    }

    @Test
    public void editedFieldsAndANewAvatarAreSavedAndShownOnProfileAndHome() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        assertEquals("小明", edit.et_name.getText().toString());
        edit.et_english_name.setText("Lucy");
        click(edit.findViewById(R.id.tv_girl));

        click(edit.tv_birthday);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        edit.pvTime.datePicker.updateDate(2016, 4, 20);
        click(date.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("2016-05-20", edit.tv_birthday.getText().toString());

        click(edit.tv_school);
        TestSupport.waitFor(() -> edit.pvNoLinkOptions != null);
        edit.pvNoLinkOptions.picker.setValue(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("实验小学", edit.tv_school.getText().toString());

        click(edit.findViewById(R.id.iv_update));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.lin_camera));
        assertFalse(sheet.isShowing());
        File picked = new File(edit.fileUri.getParentFile(), "picked.jpg");
        writeJpeg(picked);
        ShadowActivity.IntentForResult gallery = answer(edit, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        writeJpeg(edit.fileCropUri);
        ShadowActivity.IntentForResult crop = answer(edit, null);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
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
    public void theCameraShotGoesToTheCropper() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        click(edit.findViewById(R.id.iv_head));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_photo));
        ShadowActivity.IntentForResult camera = answer(edit, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("com.android.camera.action.CROP", shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aCancelledGalleryKeepsTheEditingScreen() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        click(edit.findViewById(R.id.iv_update));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_camera));
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
        edit.et_name.setText("");
        click(edit.findViewById(R.id.rv_save));
        assertFalse(edit.loadingView.isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aBadIdCardNumberIsRefusedAndAGoodOneSaved() throws Exception {
        UpdateUserInfoActivity edit = openEditing();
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
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
