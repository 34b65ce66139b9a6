/*
 * Holds the state of one document upload: the local file path, a status code, whether the file is
 * an animated PPT, and optionally the model of the uploading user.
 */
package com.baijiayun.groupclassui.model;

import android.support.annotation.NonNull;

import com.baijiayun.livecore.models.imodels.IUserModel;

public class UploadingDocumentModel {
    public static final int STATUS_UPLOADING = 0;
    public static final int STATUS_UPLOAD_FAILED = 1;
    public String filePath;
    /**
     * New models start as uploading. setStatus accepts any int, not only the two constants.
     */
    public int status = STATUS_UPLOADING;
    public boolean isAnimPPT;
    public IUserModel self;

    public UploadingDocumentModel(String filePath) {
        this.filePath = filePath;
    }

    public UploadingDocumentModel(@NonNull String filePath, IUserModel self) {
        this.filePath = filePath;
        // The single-argument constructor leaves this null.
        this.self = self;
    }

    public boolean isAnimPPT() {
        return isAnimPPT;
    }

    public void setAnimPPT(boolean animPPT) {
        isAnimPPT = animPPT;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }
}
