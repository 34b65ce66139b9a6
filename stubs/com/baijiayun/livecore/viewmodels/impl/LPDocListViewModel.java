/*
 * Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the documents (courseware) of a room.
 * The list and its change streams live in the shared LPRoomState. Uploads and conversion are not served here.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;

import java.util.List;

import io.reactivex.Observable;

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

    public void uploadPPTWithProgress(String path, boolean isAnim, Object tag, BJProgressCallback callback) {
        callback.onFailure(new HttpException("no upload service: " + path));
    }

    public void uploadImageWithProgress(String path, Object tag, BJProgressCallback callback) {
        callback.onFailure(new HttpException("no upload service: " + path));
    }

    public Observable<LPDocTranslateProgressModel> requestTransferProgress(String fid) {
        return Observable.empty();
    }

    /** Adds a converted document (one page) to the room's list. */
    public void addDocument(String fid, String name, String fext) {
        DocModel doc = new DocModel();
        doc.docId = fid;
        doc.name = name;
        doc.ext = fext;
        doc.totalPage = 1;
        liveRoom.room.docList.add(doc);
        liveRoom.room.docListChanged.onNext(liveRoom.room.docList);
    }

    public void addPictureDocument(String fid, String fext, String name, int width, int height, String url) {
        addDocument(fid, name, fext);
    }

    public void requestDocViewUpdate(LPDocViewUpdateModel model) {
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
