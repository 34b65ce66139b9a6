package com.baijiayun.bjyrtcengine.Defines;

/**
 * Errors sent to the observer, each with a description. DYNAMIC_ERROR carries the description of
 * whatever SDK error was copied into it last; codes are not kept, as nothing reads them.
 */
public enum BJYRtcErrors {
    DYNAMIC_ERROR(""),
    NOT_FOUND_TOKEN("No token or user id to join the room"),
    NULL_OBJECTS("No such session or stream"),
    INVALID_PARAMS("Invalid parameters");

    private String mErrDescription;

    BJYRtcErrors(String errDescription) {
        mErrDescription = errDescription;
    }

    public void setErrCode(int errCode) {
    }

    public void setErrDescription(String errDescription) {
        mErrDescription = errDescription;
    }

    public void setServerErrCode(int serverErrCode) {
    }

    public String getErrDescription() {
        return mErrDescription;
    }
}
