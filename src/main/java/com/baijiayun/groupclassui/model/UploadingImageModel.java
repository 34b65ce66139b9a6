package com.baijiayun.groupclassui.model;

import com.baijiayun.livecore.models.imodels.IUserModel;

/**
 * An image upload in progress: the local file (url) and its status, like UploadingDocumentModel.
 */
public class UploadingImageModel {
    public static final int STATUS_UPLOADING = 0;
    public static final int STATUS_UPLOAD_FAILED = 1;
    public String url;
    public int status = STATUS_UPLOADING;
    public IUserModel self;
    public Object tag;

    public UploadingImageModel(String url, IUserModel self, Object tag) {
        this.url = url;
        this.self = self;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
