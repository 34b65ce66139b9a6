/*
 * Turns a chooser pick into a local path, copying content: Uris into the cache directory first,
 * and hands that path to the presenter. The presenter reports the upload and transcoding steps
 * back through the view methods, keyed by the same path. Two maps share that key: uploadDocModels
 * holds each upload's state across rebuilds, while uploadItems holds only the rows made by the
 * last refreshList. setState changes one row in place through both maps. Adding, removing or a
 * transcoding failure rebuilds the whole list, as does every doc-list change the room emits,
 * observed on the main thread.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The courseware manager: picks a local document, animated PPT or image, uploads it through CourseManagePresenter
 * and lists the uploads in progress (keyed by their local path, as the presenter reports them) above the room's
 * documents. Rows are CourseManageFileItem.
 */
public class CourseManageWindow extends BaseWindow implements CourseManageContract.CourseManageView {

    /** Request codes of the file chooser; the host passes the result to onFileChosen. */
    public static final int PICK_DOCUMENT = 0x4301;
    public static final int PICK_ANIM_PPT = 0x4302;
    public static final int PICK_IMAGE = 0x4303;

    /**
     * Cast to Activity in pickFile, so the window must be built with an Activity context.
     */
    public Context context;
    public CourseManagePresenter presenter;
    public LinearLayout listContainer;
    /** Uploads not yet added to the room, by local path. */
    public Map<String, UploadDocModel> uploadDocModels = new LinkedHashMap<>();
    /**
     * Rows of the last refreshList, by local path. The map is cleared and refilled on each
     * rebuild, so setState only reaches rows that rebuild made.
     */
    public Map<String, CourseManageFileItem> uploadItems = new LinkedHashMap<>();
    /**
     * Holds the doc-list subscription; disposed in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CourseManageWindow(Context context) {
        super(context);
        this.context = context;
        presenter = new CourseManagePresenter(this);
        setBasePresenter(presenter);
        setAllowTouch(true);
        listContainer = $.id(R.id.course_manage_list).view();
        // Documents and animated PPTs both accept any type; only the request code tells them apart
        // later in onFileChosen.
        $.id(R.id.course_manage_upload_doc).clicked(v -> pickFile(PICK_DOCUMENT, "*/*"));
        $.id(R.id.course_manage_upload_anim).clicked(v -> pickFile(PICK_ANIM_PPT, "*/*"));
        $.id(R.id.course_manage_upload_image).clicked(v -> pickFile(PICK_IMAGE, "image/*"));
        // Closing is a false sent on the CoursewareManageEnable subject; whoever listens there
        // removes the window.
        $.id(R.id.course_manage_close).clicked(v -> iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(false));
        LPDocListViewModel docListVM = iRouter.getLiveRoom().getDocListVM();
        disposables.add(docListVM.getObservableOfDocListChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe(docs -> refreshList()));
        // Draws the current list at once instead of waiting for the first doc-list change.
        refreshList();
    }

    @Override
    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_course_manage, null);
    }

    private void pickFile(int requestCode, String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** The chooser's answer: a file (file: or content: Uri) to upload as the request code says. */
    public void onFileChosen(int requestCode, Uri uri) {
        // A file: Uri already names a path. Any other scheme is copied to the cache first, and
        // null means that copy failed and has already shown a toast.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri);
        if (path == null) {
            return;
        }
        // Images go as an image shape. Both other codes go as a PPT document, marked animated only
        // for PICK_ANIM_PPT.
        if (requestCode == PICK_IMAGE) {
            presenter.sendImageShape(path);
        } else {
            presenter.sendPPTDocument(path, requestCode == PICK_ANIM_PPT);
        }
    }

    /** A content: Uri has no path; its bytes go to a cache file named as the document (the name its provider gives). */
    private String copyToCache(Uri uri) {
        // Fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Column 0 is DISPLAY_NAME, the only column asked for; a null cursor or a null name
            // keeps the fallback.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // getName keeps only the last part, so a name like "a/b.pdf" becomes "b.pdf" and the copy
        // stays in the cache directory. A later pick with the same name overwrites it.
        File file = new File(context.getCacheDir(), name == null ? "upload" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            // Copies 16 KB at a time until read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            showToast(String.valueOf(e.getMessage()));
            return null;
        }
    }

    /** Rebuilds the rows: uploads in progress or failed, then the first page of each of the room's documents. */
    public void refreshList() {
        // Both the views and the row map are dropped, since every row is made anew below.
        listContainer.removeAllViews();
        uploadItems.clear();
        // Uploads come first, in the order their paths were first added.
        for (UploadDocModel model : uploadDocModels.values()) {
            CourseManageFileItem item = new CourseManageFileItem(context);
            item.initDocModel(model);
            item.setOnItemClickListener(new UploadItemListener(model));
            uploadItems.put(model.path, item);
            listContainer.addView(item);
        }
        String lastDocId = null;
        for (LPDocListViewModel.DocModel doc : iRouter.getLiveRoom().getDocListVM().getDocList()) {
            // Only the previous row's docId is compared, so pages A, A, B give rows A and B, while
            // A, B, A give three rows. Rows with docId "0" are left out.
            if (doc.docId.equals(lastDocId) || "0".equals(doc.docId)) {
                continue;
            }
            lastDocId = doc.docId;
            CourseManageFileItem item = new CourseManageFileItem(context);
            item.initDocModel(doc);
            item.setOnItemClickListener(new DocItemListener(doc));
            listContainer.addView(item);
        }
    }

    private void setState(String path, int state, String stateText) {
        // An unknown path, or one whose row is not in the current rebuild, is ignored.
        UploadDocModel model = uploadDocModels.get(path);
        CourseManageFileItem item = uploadItems.get(path);
        if (model == null || item == null) {
            return;
        }
        // The state is written to the model as well, since refreshList makes rows from the models.
        model.nowState = state;
        item.setFileState(state);
        item.tvState.setText(stateText);
    }

    @Override
    public void addUploadDocument(String path, boolean isAnim) {
        UploadDocModel model = new UploadDocModel();
        model.path = path;
        model.isAnim = isAnim;
        model.nowState = CourseManageFileItem.FILE_STATE_UPLOADING;
        // A second upload of the same path replaces the model but keeps its place in the
        // LinkedHashMap's order.
        uploadDocModels.put(path, model);
        refreshList();
    }

    @Override
    public void removeUploadDocument(String path) {
        // An unknown path changes nothing, but the list is still rebuilt.
        uploadDocModels.remove(path);
        refreshList();
    }

    @Override
    public void uploadProgress(String path, int progress) {
        setState(path, CourseManageFileItem.FILE_STATE_UPLOADING, "上传中… " + progress + "%");
    }

    @Override
    public void uploadFailure(HttpException e, String path) {
        // Only a toast: the model stays in the map with its last state.
        showToast(context.getString(R.string.bjysc_courseware_upload_failed, e.getMessage()));
    }

    @Override
    public void startTranslate(String path) {
        setState(path, CourseManageFileItem.FILE_STATE_TRANSLATING, "转码中…");
    }

    @Override
    public void translateProgress(String path, int progress) {
        setState(path, CourseManageFileItem.FILE_STATE_TRANSLATING, "转码中… " + progress + "%");
    }

    @Override
    public void translateFailure(String path, LPDocTranslateProgressModel lpDocTranslateProgressModel) {
        UploadDocModel model = uploadDocModels.get(path);
        if (model != null) {
            // Rebuilt rather than set in place so the row can show the failure. errorModel keeps
            // the fid that dropFile deletes later.
            model.nowState = CourseManageFileItem.FILE_STATE_TRANSLATE_FAILED;
            model.errorModel = lpDocTranslateProgressModel;
            refreshList();
        }
    }

    @Override
    public void showToast(String msg) {
        showToastMessage(msg);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void onDestroy() {
        // Disposed before the base teardown so a late doc-list change no longer rebuilds rows.
        disposables.dispose();
        super.onDestroy();
    }

    /** Actions on an upload row (failed or in progress). */
    public class UploadItemListener implements CourseManageFileItem.IOnItemClickListener {
        public UploadDocModel model;

        public UploadItemListener(UploadDocModel model) {
            this.model = model;
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onUploadByNormal() {
            // Sends the file again, always as a non-animated document, whatever it was picked as.
            reUpload(false);
        }

        @Override
        public void onReUpload(String fid) {
            // Sends the file again with the type it was first picked as.
            reUpload(model.isAnim);
        }

        private void reUpload(boolean isAnim) {
            // deleteDocument on the failure's fid runs first, then the model is removed. The map
            // changes without refreshList, so the old row stays until the next rebuild.
            dropFile();
            uploadDocModels.remove(model.path);
            presenter.sendPPTDocument(model.path, isAnim);
        }

        @Override
        public void onDelete(String fid) {
            dropFile();
            removeUploadDocument(model.path);
        }

        /** The failed file is dropped from the upload service too. */
        private void dropFile() {
            // Only a transcoding failure sets errorModel, so an upload still in progress has no
            // fid and nothing is deleted.
            if (model.errorModel != null && !TextUtils.isEmpty(model.errorModel.fid)) {
                iRouter.getLiveRoom().getDocListVM().deleteDocument(model.errorModel.fid);
            }
        }
    }

    /** Actions on a document of the room: open it on the board, delete it. */
    public class DocItemListener implements CourseManageFileItem.IOnItemClickListener {
        public LPDocListViewModel.DocModel doc;

        public DocItemListener(LPDocListViewModel.DocModel doc) {
            this.doc = doc;
        }

        @Override
        public void onPlay() {
            // Asks the presenter to show this document.
            presenter.requestDocViewUpdate(doc);
        }

        @Override
        public void onUploadByNormal() {
        }

        @Override
        public void onReUpload(String fid) {
        }

        @Override
        public void onDelete(String fid) {
            // a document row has no error model, so the row gives no fid: the document's own id is deleted
            iRouter.getLiveRoom().getDocListVM().deleteDocument(doc.docId);
        }
    }

    /** An upload shown as a row: its local file, whether it is an animated PPT, its state and failure. */
    public static class UploadDocModel {
        public String path;
        public boolean isAnim;
        /** One of CourseManageFileItem.FILE_STATE_*. */
        public int nowState;
        /**
         * Null until translateFailure stores the failure.
         */
        public LPDocTranslateProgressModel errorModel;
    }
}
