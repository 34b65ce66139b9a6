/*
 * Drives the courseware manager as a teacher and follows a file from choice to board. It opens
 * through the courseware control and the preview's add button, and feeds files through the result
 * of the ACTION_GET_CONTENT chooser. It then watches rows in listContainer, the room's document
 * list and the vertical preview. The presenter's translation poll runs on the RxJava computation
 * scheduler, which is swapped for a TestScheduler, so each two-second advance lets the poll
 * answer. Fixtures build minimal pptx zips, content: uris backed by a RoboCursor and a registered
 * stream, an encrypted-looking file and a missing one.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import static com.cyneza.gep.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.LiveClassTestSupport;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.coursewaremanage.preview.CourseVerticalPreviewWindow;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CourseManageWindowTest {

    /** Drives the presenter's 2 s translation poll. */
    private final TestScheduler clock = new TestScheduler();
    private GroupClassActivity activity;

    @Before
    public void enterAsTeacher() {
        // The handler is installed before entering and launching, so computation work started from
        // then on already runs on the clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LiveClassTestSupport.reset();
        activity = LiveClassTestSupport.enter("GT1001", "Ms Lee");
        LiveClassTestSupport.launch();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The teacher's 课件 control, then the preview's add button, opens the manager. */
    private CourseManageWindow openManager() {
        // The manager is reached only through the preview window, so the courseware control is
        // tapped first. Idling lets the manager window be created before its field is read.
        activity.findViewById(R.id.activity_class_courseware).performClick();
        activity.coursewarePreview.view.findViewById(R.id.add_courseware_btn).performClick();
        idle();
        return activity.courseManageWindow;
    }

    /** Taps an upload button and answers the file chooser it starts with the file. */
    private void choose(CourseManageWindow manager, int button, Uri file) {
        manager.view.findViewById(button).performClick();
        // The chooser intent is taken from the activity's started-intent record. It is then
        // answered with RESULT_OK and the file as data, as the system would answer it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
    }

    /** The file as the system's document picker hands it on: a content: Uri named by its provider. */
    private Uri picked(File file) throws Exception {
        // The uri's last segment is not the file name. So a row named after the file shows the
        // name came from the DISPLAY_NAME query on this cursor.
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A42");
        RoboCursor name = new RoboCursor();
        name.setColumnNames(Collections.singletonList(OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{file.getName()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, name);
        // The bytes are read once into memory, and reading the uri through the content resolver
        // returns them.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        return uri;
    }

    private File pptx(String name, int slides) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("ppt/presentation.xml"));
            // The slide size gives the page ratio: 6858000 / 12192000 = 0.5625, which is 16:9.
            // Each slide entry below adds one page; three slides give three document list entries.
            zip.write("<p:presentation><p:sldSz cx=\"12192000\" cy=\"6858000\"/></p:presentation>".getBytes(StandardCharsets.UTF_8));
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write("<p:sld/>".getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private CourseManageFileItem row(CourseManageWindow manager, int index) {
        // Rows are the direct children of listContainer in the order they were added, so index 0
        // is the first upload.
        return (CourseManageFileItem) manager.listContainer.getChildAt(index);
    }

    private RecyclerView list(CourseVerticalPreviewWindow preview) {
        RecyclerView rv = preview.coursewareRv;
        // The list is measured and laid out by hand at 400 by 2000, so its children exist without
        // the window being drawn. The height lets every row here be laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 2000);
        return rv;
    }

    @Test
    public void teacherUploadsDocumentAndImageAndOpensOneOnTheBoard() throws Exception {
        CourseManageWindow manager = openManager();
        assertNotNull(manager);

        choose(manager, R.id.course_manage_upload_doc, picked(pptx("lesson1.pptx", 3)));
        // Once the upload is sent the row shows the in-progress state text, and only then is the
        // clock advanced.
        waitFor(() -> "转码中…".equals(row(manager, 0).tvState.getText().toString()));
        clock.advanceTimeBy(2, TimeUnit.SECONDS); // the translation poll answers: done
        waitFor(() -> activity.getLiveRoom().getDocListVM().getDocList().size() == 3);

        File image = new File(activity.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image goes in as a file: uri, so no cursor is needed. Its row is second and named
        // without the extension.
        choose(manager, R.id.course_manage_upload_image, Uri.fromFile(image));
        waitFor(() -> manager.listContainer.getChildCount() == 2);

        CourseManageFileItem doc = row(manager, 0);
        assertEquals("lesson1", doc.tvName.getText().toString());
        // After translation the document's row shows the added state and a visible play control.
        assertEquals("已添加", doc.tvState.getText().toString());
        assertEquals("board", row(manager, 1).tvName.getText().toString());
        assertEquals(View.VISIBLE, doc.ivPlay.getVisibility());

        doc.ivPlay.performClick(); // open on the board
        idle();
        // Playing the document adds exactly one view element, for the first document list entry.
        List<LPDocViewElementModel> views = (List<LPDocViewElementModel>) activity.getObjectByKey(EventKey.AllDocViewList);
        assertEquals(1, views.size());
        assertEquals(activity.getLiveRoom().getDocListVM().getDocList().get(0).docId, views.get(0).docId);
        // The height keeps the slide's 0.5625 ratio scaled by 0.66 and is stored as the float's
        // string form, so the comparison builds the same string.
        assertEquals(String.valueOf(0.5625f * 0.66f), views.get(0).height); // a 16:9 slide keeps its ratio
    }

    @Test
    public void previewListsDocumentsAndChangesPage() throws Exception {
        openManager();
        CourseManageWindow manager = activity.courseManageWindow;
        manager.presenter.sendPPTDocument(pptx("unit3.pptx", 2).getPath(), false);
        waitFor(() -> "转码中…".equals(row(manager, 0).tvState.getText().toString()));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        CourseVerticalPreviewWindow preview = activity.coursewarePreview;
        // The preview is 180 dp wide and its right edge meets the window container's right edge.
        assertEquals(DisplayUtils.dip2px(activity, 180), preview.getView().getWidth()); // at the room's right edge
        assertEquals(activity.windowContainer.getWidth(), preview.getView().getRight());
        RecyclerView rv = list(preview);
        assertEquals(1, rv.getChildCount());
        assertEquals("unit3", ((TextView) rv.getChildAt(0).findViewById(R.id.item_courseware_preview_tv)).getText().toString());

        // Tapping a document row switches the list to that document's pages, so it is laid out
        // again before counting.
        rv.getChildAt(0).performClick(); // the document's pages
        rv = list(preview);
        assertEquals(2, rv.getChildCount());
        List<LPResRoomPageChangeModel> changes = new ArrayList<>();
        // Page changes are collected from here on, so only the taps below are counted.
        activity.getLiveRoom().getDocListVM().getObservableOfPCDocPageChange().subscribe(changes::add);
        rv.getChildAt(1).findViewById(R.id.courseware_detail_iv).performClick();
        idle();
        assertEquals(1, changes.size());
        assertEquals(1, changes.get(0).page); // the second page of the document
        // selectedPage joins the current doc id and the page index as text; for doc id d and page
        // 1 it is d followed by 1.
        assertEquals(preview.currentDocId + "1", preview.selectedPage);

        // The blackboard button sends a page change for doc id "0" and leaves detail mode.
        preview.view.findViewById(R.id.black_board_iv).performClick();
        idle();
        assertEquals("0", changes.get(1).docId);
        assertFalse(preview.isDetailMode);

        // the board turned to the blackboard while the document's pages show: the list goes back to the documents
        list(preview).getChildAt(0).performClick();
        activity.getLiveRoom().getDocListVM().requestPageChange("0", 0);
        idle();
        rv = list(preview);
        assertEquals(1, rv.getChildCount());
        assertEquals("unit3", ((TextView) rv.getChildAt(0).findViewById(R.id.item_courseware_preview_tv)).getText().toString());
    }

    @Test
    public void encryptedDocumentShowsItsFailureReason() throws Exception {
        CourseManageWindow manager = openManager();
        File locked = new File(activity.getCacheDir(), "locked.pptx");
        try (FileOutputStream out = new FileOutputStream(locked)) {
            // The file holds marker text encoded as UTF-16LE bytes and goes through the
            // animated-upload button.
            out.write("OLE header EncryptedPackage".getBytes(StandardCharsets.UTF_16LE));
        }
        choose(manager, R.id.course_manage_upload_anim, Uri.fromFile(locked));
        waitFor(() -> "转码中…".equals(row(manager, 0).tvState.getText().toString()));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // After the poll the row shows the failed state text. The state is disabled, reload is
        // hidden, and tapping the failure description shows the reason in the popup.
        waitFor(() -> "转码失败！".equals(row(manager, 0).tvState.getText().toString()));

        CourseManageFileItem failed = row(manager, 0);
        assertFalse(failed.tvState.isEnabled());
        assertEquals(View.GONE, failed.ivReload.getVisibility()); // uploading an encrypted file again cannot help
        failed.tvFailedDes.performClick();
        assertEquals("文件被加密，请上传非加密文件", failed.errorDesPopupWindow.tvErrorMsg.getText().toString());
        // A failed translation adds nothing to the room's document list.
        assertTrue(activity.getLiveRoom().getDocListVM().getDocList().isEmpty());
    }

    @Test
    public void unreadableFileFailsTheUploadWithItsReason() throws Exception {
        CourseManageWindow manager = openManager();
        // The file is never written, so reading it fails. The toast starts with the upload-failed
        // text and the read error, and no row is added.
        choose(manager, R.id.course_manage_upload_doc, Uri.fromFile(new File(activity.getCacheDir(), "gone.pptx")));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败：cannot read"));
        assertEquals(0, manager.listContainer.getChildCount());
    }

    @Test
    public void deleteAsksFirstThenLeavesTheRoom() throws Exception {
        CourseManageWindow manager = openManager();
        choose(manager, R.id.course_manage_upload_doc, Uri.fromFile(pptx("old.pptx", 1)));
        waitFor(() -> "转码中…".equals(row(manager, 0).tvState.getText().toString()));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        waitFor(() -> activity.getLiveRoom().getDocListVM().getDocList().size() == 1);

        // Delete first shows the confirm dialog with its question, and the negative button leaves
        // the document in place.
        row(manager, 0).ivDelete.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除课件？", ((TextView) dialog.findViewById(R.id.dialog_common_text)).getText().toString());
        dialog.findViewById(R.id.dialog_common_negative).performClick();
        assertEquals(1, activity.getLiveRoom().getDocListVM().getDocList().size());

        row(manager, 0).ivDelete.performClick();
        // Confirming removes the document from the room's list, the manager's rows and the
        // preview's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_positive).performClick();
        idle();
        assertTrue(activity.getLiveRoom().getDocListVM().getDocList().isEmpty());
        assertEquals(0, manager.listContainer.getChildCount());
        assertEquals(0, list(activity.coursewarePreview).getChildCount());
    }
}
