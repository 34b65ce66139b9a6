/*
 * Uploads PPT documents and images through the live room's doc list view model and adds each
 * finished file to the room, reporting upload and conversion progress to the view. It also appends
 * a document to the whiteboard's shared doc-view layout. setRouter must run before any other call,
 * because it creates the queues and disposable maps that the other methods use. Documents upload
 * one at a time: the next queued document starts only after the previous upload response has been
 * parsed. After that, a 2-second poll tracks conversion until it completes or fails. destroy
 * disposes every running poll and clears the view and router references, so callbacks that arrive
 * later return early.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.support.annotation.NonNull;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.UploadingDocumentModel;
import com.baijiayun.groupclassui.model.UploadingImageModel;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class CourseManagePresenter implements CourseManageContract.CourseManagePresenter {
    public CourseManageContract.CourseManageView view;
    public IRouter iRouter;

    /**
     * Pending uploads, consumed head-first by continueUploadQueue and continueUploadImageQueue.
     */
    public LinkedBlockingQueue<UploadingDocumentModel> uploadingDocumentQueue;
    public LinkedBlockingQueue<UploadingImageModel> uploadingImageQueue;

    /**
     * Keyed by the server file id; holds the 2-second conversion-polling interval for each
     * document still converting.
     */
    public Map<String, Disposable> disposablesOfUploading;
    /**
     * Keyed by file id; holds only the most recent progress request, because each tick overwrites
     * the previous entry.
     */
    public Map<String, Disposable> disposablesOfRequestProgress;
    public List<LPDocViewElementModel> allDocList;
    /**
     * Counts the documents placed since the shared list was last empty, and staggers each new
     * window's x offset.
     */
    public int nowDocPosIndex = 0;

    public List<LPDocViewElementModel> allH5DocList;

    public CourseManagePresenter(CourseManageContract.CourseManageView view) {
        this.view = view;
    }

    /**
     * Wraps the local path with no URL or extra data, queues it and drains the image queue at
     * once.
     */
    @Override
    public void sendImageShape(String pathIn) {
        UploadingImageModel model = new UploadingImageModel(pathIn, null, null);
        uploadingImageQueue.offer(model);
        continueUploadImageQueue();
    }

    /**
     * Queues the file with its animation flag; continueUploadQueue returns immediately if it finds
     * the queue empty.
     */
    @Override
    public void sendPPTDocument(@NonNull String filePath, boolean isAnimPPT) {
        UploadingDocumentModel model = new UploadingDocumentModel(filePath);
        model.setAnimPPT(isAnimPPT);
        uploadingDocumentQueue.offer(model);
        continueUploadQueue();
    }

    /**
     * 将文档追加到白板的文档视图列表中
     */
    @Override
    public void requestDocViewUpdate(LPDocListViewModel.DocModel docModel) {

        // The update carries the action "add" plus the entire element list, not just the new
        // element.
        final LPDocViewUpdateModel lpDocViewUpdateModel = new LPDocViewUpdateModel();
        lpDocViewUpdateModel.docId = docModel.docId;
        lpDocViewUpdateModel.action = "add";

        //每次追加一个文档
        LPDocViewElementModel lpDocViewElementModel = new LPDocViewElementModel();

        lpDocViewElementModel.docId = docModel.docId;
        // The new window is 0.33 wide, and its height keeps the page aspect ratio at 0.66 scale: a
        // 1920x1080 page gives 1080/1920*0.66 ≈ 0.371.
        lpDocViewElementModel.max = 0;
        lpDocViewElementModel.full = 0;
        lpDocViewElementModel.width = "0.33";
        lpDocViewElementModel.height = String.valueOf(((float) docModel.height / docModel.width) * 0.66f);


        Object docViewList = iRouter.getObjectByKey(EventKey.AllDocViewList);
        // With no shared list, or an empty one, the stagger restarts, so the first window lands at
        // x = 0.
        if (!(docViewList instanceof List) || ((List) docViewList).size() == 0) {
            nowDocPosIndex = 0;//置零
        }
        // Post-increment: the third window placed gets x = 0.0125*2 = 0.025. The index advances
        // even when the duplicate check below returns early.
        lpDocViewElementModel.x = String.valueOf(0.0125 * nowDocPosIndex++);
        lpDocViewElementModel.y = "0";

        //获取已存在的列表
        if (iRouter.getObjectByKey(EventKey.AllDocViewList) != null) {
            // Adds go into the list object the router returned, rather than into a copy made here.
            allDocList = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.AllDocViewList);
        } else {
            allDocList = new ArrayList<>();
        }

        //文档已在列表中时不再追加
        for (LPDocViewElementModel e : allDocList) {
            // A docId already in the list ends the call before any update request is sent.
            if (docModel.docId.equals(e.docId))
                return;
        }
        allDocList.add(lpDocViewElementModel);
        lpDocViewUpdateModel.all = allDocList;


        //白板状态更新
        iRouter.getLiveRoom().getDocListVM().requestDocViewUpdate(lpDocViewUpdateModel);
    }


    private void continueUploadQueue() {
        // poll removes the head; an empty queue ends the chain.
        final UploadingDocumentModel model = uploadingDocumentQueue.poll();
        if (model == null)
            return;

        view.addUploadDocument(model.getFilePath(), model.isAnimPPT());
        //PPT 动画支持
        iRouter.getLiveRoom().getDocListVM().uploadPPTWithProgress(model.getFilePath(), model.isAnimPPT(), this, new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long max) {
                if (view == null) {
                    return;
                }
                // Truncating percentage: 512 of 2048 bytes gives 25.
                int percent = (int) (Double.parseDouble(String.valueOf(progress)) / Double.parseDouble(String.valueOf(max)) * 100);
                view.uploadProgress(model.getFilePath(), percent);
            }

            @Override
            public void onFailure(HttpException e) {
                // The status is recorded before the null check, so the model notes the failure
                // even after destroy. The next queued document is not started from this path.
                model.setStatus(UploadingDocumentModel.STATUS_UPLOAD_FAILED);
                if (view == null) {
                    return;
                }
                view.uploadFailure(e, model.getFilePath());
                view.removeUploadDocument(model.getFilePath());
            }

            @Override
            public void onResponse(BJResponse bjResponse) {
                if (view == null) {
                    return;
                }
                // Upload is done and server-side conversion begins; the body is parsed to get the
                // file id used to poll.
                view.startTranslate(model.getFilePath());
                try {
                    com.google.gson.JsonObject jsonObject;
                    ResponseBody responseBodyCopy = bjResponse.getResponse().body();
                    LPShortResult result = LPJsonUtils.parseString(responseBodyCopy.string(), LPShortResult.class);
                    jsonObject = (com.google.gson.JsonObject) result.data;
                    final LPUploadDocModel lpUploadDocModel = LPJsonUtils.parseJsonObject(jsonObject, LPUploadDocModel.class);
                    final String fid = String.valueOf(lpUploadDocModel.fileId);
                    //ppt 转码 进度

                    Disposable disposableOfInterval = Observable.interval(2, TimeUnit.SECONDS).subscribe((Long aLong) -> {
                        Disposable disposableOfProgress = iRouter.getLiveRoom().getDocListVM().requestTransferProgress(fid)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(lpDocTranslateProgressModel -> {
                                    // A negative progress means conversion failed. Only the
                                    // interval is disposed here, looked up by the fid the server
                                    // reports.
                                    if (lpDocTranslateProgressModel.progress < 0) {
                                        view.translateFailure(model.getFilePath(), lpDocTranslateProgressModel);
                                        LPRxUtils.dispose(disposablesOfUploading.remove(lpDocTranslateProgressModel.fid));
                                        return;
                                    }

                                    view.translateProgress(model.getFilePath(), lpDocTranslateProgressModel.progress);
                                    // At 100 or more, the row is removed, both subscriptions stop,
                                    // and the converted file is added to the room's documents.
                                    if (lpDocTranslateProgressModel.progress >= 100) {

                                        view.removeUploadDocument(model.getFilePath());
                                        LPRxUtils.dispose(disposablesOfUploading.remove(lpDocTranslateProgressModel.fid));
                                        LPRxUtils.dispose(disposablesOfRequestProgress.remove(lpDocTranslateProgressModel.fid));
                                        iRouter.getLiveRoom().getDocListVM().addDocument(lpDocTranslateProgressModel.fid, lpUploadDocModel.name, lpUploadDocModel.fext);
                                    }
                                });
                        disposablesOfRequestProgress.put(fid, disposableOfProgress);
                    });
                    disposablesOfUploading.put(fid, disposableOfInterval);
                    // The next document starts only once polling for this one is registered.
                    continueUploadQueue();
                } catch (Exception e) {
                    // Parse errors reach the view as an HttpException built from the exception
                    // text.
                    model.setStatus(UploadingDocumentModel.STATUS_UPLOAD_FAILED);
                    e.printStackTrace();
                    view.uploadFailure(new HttpException(String.valueOf(e)), model.getFilePath());
                    view.removeUploadDocument(model.getFilePath());
                }
            }
        });

    }


    @Override
    public void setRouter(IRouter router) {
        // Every collection is recreated here, so calling this again discards any pending uploads
        // and tracked polls.
        this.iRouter = router;
        uploadingDocumentQueue = new LinkedBlockingQueue<>();
        uploadingImageQueue = new LinkedBlockingQueue<>();
        disposablesOfUploading = new HashMap<>();
        // Written by the poll's interval thread, read and cleared on the main thread.
        disposablesOfRequestProgress = new ConcurrentHashMap<>();

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void destroy() {
        for (Disposable disposable : disposablesOfUploading.values()) {
            LPRxUtils.dispose(disposable);
        }
        disposablesOfUploading.clear();
        for (Disposable disposable : disposablesOfRequestProgress.values()) {
            LPRxUtils.dispose(disposable);
        }
        disposablesOfRequestProgress.clear();
        view = null;
        iRouter = null;
    }

    /**
     * Images are not serialized. Each upload is issued, its entry removed, and the method recurses
     * until the queue is empty, so every queued image is sent without waiting for a response.
     */
    private void continueUploadImageQueue() {
        final UploadingImageModel model = uploadingImageQueue.peek();
        if (model == null)
            return;

        iRouter.getLiveRoom().getDocListVM().uploadImageWithProgress(model.getUrl(), this, new BJProgressCallback() {
            @Override
            public void onProgress(long progress, long max) {

            }

            @Override
            public void onFailure(HttpException e) {
                // Nothing is sent to the view for images.
                model.setStatus(UploadingImageModel.STATUS_UPLOAD_FAILED);
            }

            @Override
            public void onResponse(BJResponse bjResponse) {
                try {
                    ResponseBody responseBody = bjResponse.getResponse().body();
                    // An empty body ends silently and the status stays unchanged.
                    if (responseBody == null)
                        return;

                    String result = responseBody.string();
                    com.google.gson.JsonObject object;
                    LPShortResult shortResult = LPJsonUtils.parseString(result, LPShortResult.class);
                    object = (com.google.gson.JsonObject) shortResult.data;
                    final LPUploadDocModel lpUploadDocModel = LPJsonUtils.parseJsonObject(object, LPUploadDocModel.class);
                    // The uploaded image becomes a picture document, using the server's file id,
                    // extension, name, size and URL.
                    iRouter.getLiveRoom().getDocListVM().addPictureDocument(String.valueOf(lpUploadDocModel.fileId)
                            , lpUploadDocModel.fext, lpUploadDocModel.name, lpUploadDocModel.width, lpUploadDocModel.height, lpUploadDocModel.url);

                } catch (Exception e) {
                    model.setStatus(UploadingImageModel.STATUS_UPLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        });

        // Removes the entry peeked above, now that its request is issued.
        uploadingImageQueue.poll();
        continueUploadImageQueue();
    }
}
