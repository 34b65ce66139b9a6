/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the documents (courseware) of a room.
 * The list and its change streams live in the shared LPRoomState. Uploads go to an in-process file service:
 * the file is read from its path (with progress) and converted on arrival (pages counted and sized from the file
 * itself), and the conversion result is answered by requestTransferProgress.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.graphics.BitmapFactory;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LPDocListViewModel {

    public final LiveRoom liveRoom;

    public LPDocListViewModel(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public List<DocModel> getDocList() {
        return liveRoom.room.docList;
    }

    public Observable<List<DocModel>> getObservableOfDocListChanged() {
        return liveRoom.room.docListChanged;
    }

    public Observable<String> getObservableOfDocDelete() {
        return liveRoom.room.docDelete;
    }

    public Observable<LPResRoomPageChangeModel> getObservableOfPCDocPageChange() {
        return liveRoom.room.pageChange;
    }

    /** The upload service's files by file id, with the result of their conversion. */
    public static final Map<String, UploadedFile> FILES = new ConcurrentHashMap<>();
    public static final AtomicLong NEXT_FILE_ID = new AtomicLong(10000);

    public void uploadPPTWithProgress(String path, boolean isAnim, Object tag, BJProgressCallback callback) {
        upload(path, isAnim, false, callback);
    }

    public void uploadImageWithProgress(String path, Object tag, BJProgressCallback callback) {
        upload(path, false, true, callback);
    }

    /** Reads the file on an io thread (progress per chunk), converts it, answers on the main thread. */
    private void upload(String path, boolean isAnim, boolean isImage, BJProgressCallback callback) {
        Observable.fromCallable(() -> {
            File file = new File(path);
            if (!file.isFile() || !file.canRead()) {
                throw new HttpException("cannot read " + path);
            }
            long max = file.length();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    long done = out.size();
                    AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onProgress(done, max));
                }
            }
            UploadedFile uploaded = new UploadedFile();
            uploaded.fid = String.valueOf(NEXT_FILE_ID.incrementAndGet());
            uploaded.path = path;
            uploaded.isAnim = isAnim;
            uploaded.sizeKB = (int) (max / 1024);
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            uploaded.name = dot > 0 ? fileName.substring(0, dot) : fileName;
            uploaded.fext = dot > 0 ? fileName.substring(dot).toLowerCase() : "";
            if (isImage) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    throw new HttpException("not an image: " + fileName);
                }
                uploaded.width = options.outWidth;
                uploaded.height = options.outHeight;
                uploaded.pages = 1;
            } else {
                convert(uploaded, out.toByteArray());
            }
            FILES.put(uploaded.fid, uploaded);
            LPUploadDocModel result = new LPUploadDocModel();
            result.fileId = Long.parseLong(uploaded.fid);
            result.name = uploaded.name;
            result.fext = uploaded.fext;
            result.url = file.toURI().toString();
            result.width = uploaded.width;
            result.height = uploaded.height;
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 0);
            envelope.add("data", LPJsonUtils.GSON.toJsonTree(result));
            return new Response.Builder().request(new Request.Builder().url("http://localhost/upload").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), envelope.toString())).build();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> callback.onResponse(new BJResponse(response)),
                e -> callback.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(String.valueOf(e))));
    }

    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)");
    /** A pptx's slide size in EMU (12700 a point). */
    private static final Pattern SLIDE_SIZE = Pattern.compile("<p:sldSz[^>]*?\\scx=\"(\\d+)\"[^>]*?\\scy=\"(\\d+)\"");

    /**
     * Counts the pages of a document and reads their size (a PDF's first MediaBox, a pptx's slide size; 4:3 when
     * the file gives none), or sets the error code (10001-10012) that stops its conversion.
     */
    private static void convert(UploadedFile file, byte[] data) throws Exception {
        String latin = new String(data, StandardCharsets.ISO_8859_1);
        file.width = 4;
        file.height = 3;
        if (data.length == 0) {
            file.errorType = 10001;
        } else if (latin.contains(new String("EncryptedPackage".getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1))) {
            file.errorType = 10011;
        } else if (file.fext.equals(".pdf")) {
            Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(latin);
            while (page.find()) {
                file.pages++;
            }
            Matcher box = MEDIA_BOX.matcher(latin);
            if (box.find()) {
                file.width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
                file.height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            }
            file.errorType = file.pages == 0 ? 10003 : 0;
        } else if (file.fext.equals(".pptx")) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    file.pages += entry.getName().matches("ppt/slides/slide\\d+\\.xml") ? 1 : 0;
                    Scanner xml = entry.getName().equals("ppt/presentation.xml") ? new Scanner(zip, "UTF-8") : null;
                    if (xml != null && xml.findWithinHorizon(SLIDE_SIZE, 0) != null) {
                        file.width = (int) (Long.parseLong(xml.match().group(1)) / 12700);
                        file.height = (int) (Long.parseLong(xml.match().group(2)) / 12700);
                    }
                }
            }
            file.errorType = file.pages == 0 ? (file.isAnim ? 10005 : 10002) : 0;
        } else if (file.fext.equals(".txt")) {
            file.pages = latin.split("\f", -1).length;
        } else {
            file.pages = 1;
        }
    }

    /** The conversion result of an uploaded file: 100 when done, -1 with the error code when it failed. */
    public Observable<LPDocTranslateProgressModel> requestTransferProgress(String fid) {
        return Observable.fromCallable(() -> {
            UploadedFile file = FILES.get(fid);
            LPDocTranslateProgressModel progress = new LPDocTranslateProgressModel();
            progress.fid = fid;
            progress.errorType = file == null ? 10001 : file.errorType;
            progress.progress = progress.errorType == 0 ? 100 : -1;
            return progress;
        });
    }

    /** Adds a converted document to the room's list, one DocModel per page (page numbers run on through the room). */
    public void addDocument(String fid, String name, String fext) {
        UploadedFile file = FILES.get(fid);
        addPages(fid, name, fext, file == null ? 1 : file.pages, file, null);
    }

    public void addPictureDocument(String fid, String fext, String name, int width, int height, String url) {
        addPages(fid, name, fext, 1, FILES.get(fid), url);
        LPDocListViewModel.DocModel doc = liveRoom.room.docList.get(liveRoom.room.docList.size() - 1);
        doc.width = width;
        doc.height = height;
    }

    private synchronized void addPages(String fid, String name, String fext, int pages, UploadedFile file, String url) {
        List<DocModel> docList = liveRoom.room.docList;
        int firstPage = liveRoom.room.nextPage.getAndAdd(pages);
        for (int i = 0; i < pages; i++) {
            DocModel doc = new DocModel();
            doc.docId = fid;
            doc.name = name;
            doc.ext = fext;
            doc.url = url;
            doc.page = firstPage + i;
            doc.totalPage = pages;
            if (file != null) {
                doc.size = file.sizeKB;
                doc.width = file.width;
                doc.height = file.height;
                doc.pptUrl = file.isAnim ? new File(file.path).toURI().toString() : null;
            }
            docList.add(doc);
        }
        liveRoom.room.docListChanged.onNext(docList);
    }

    /** Removes a document (all its pages) from the room and its file from the service. */
    public void deleteDocument(String fid) {
        FILES.remove(fid);
        for (DocModel doc : liveRoom.room.docList) {
            if (doc.docId.equals(fid)) {
                liveRoom.room.docList.remove(doc);
            }
        }
        liveRoom.room.docDelete.onNext(fid);
        liveRoom.room.docListChanged.onNext(liveRoom.room.docList);
    }

    /** Shows the document's page (a room page number; docId "0" is the blackboard) to the room. */
    public void requestPageChange(String docId, int page) {
        LPResRoomPageChangeModel change = new LPResRoomPageChangeModel();
        change.docId = docId;
        change.page = page;
        for (DocModel doc : liveRoom.room.docList) {
            if (doc.docId.equals(docId)) {
                change.page = page - doc.page; // the page within the document
                break;
            }
        }
        liveRoom.room.pageChange.onNext(change);
    }

    /** Opens (adds) documents on the room's whiteboard; each member gets its own copy of the change. */
    public void requestDocViewUpdate(LPDocViewUpdateModel model) {
        liveRoom.room.docViewUpdate.onNext(model);
    }

    public Observable<LPDocViewUpdateModel> getObservableOfDocViewUpdate() {
        return liveRoom.room.docViewUpdate.map(m -> LPJsonUtils.GSON.fromJson(LPJsonUtils.GSON.toJson(m), LPDocViewUpdateModel.class));
    }

    /** A file held by the upload service. */
    public static class UploadedFile {
        public String fid;
        public String path;
        public String name;
        public String fext;
        public boolean isAnim;
        public int sizeKB;
        public int pages;
        public int width;
        public int height;
        /** 0, or why the conversion failed (10001-10012). */
        public int errorType;
    }

    /** One page of a document. */
    public static class DocModel {
        public String docId;
        public String name;
        public String url;
        public String pptUrl;
        /** With the dot, e.g. ".pptx". */
        public String ext;
        public String finderPath;
        public int page;
        public int totalPage;
        /** 0 for a local upload. */
        public int bindSource;
        /** KB. */
        public int size;
        public boolean isH5Doc;
        public int width;
        public int height;
    }
}
