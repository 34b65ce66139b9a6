package com.baijiayun.bjyrtcengine.Defines;

/**
 * Errors sent to the observer. DYNAMIC_ERROR carries whatever SDK error was copied into it last.
 */
public enum BJYRtcErrors {
    DYNAMIC_ERROR(0, ""),
    NOT_FOUND_TOKEN(10001, "No token or user id to join the room"),
    NULL_OBJECTS(10002, "No such session or stream"),
    INVALID_PARAMS(10003, "Invalid parameters");

    private int mErrCode;
    private String mErrDescription;
    private int mServerErrCode;

    BJYRtcErrors(int errCode, String errDescription) {
        mErrCode = errCode;
        mErrDescription = errDescription;
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    public void setErrDescription(String errDescription) {
        mErrDescription = errDescription;
    }

    public void setServerErrCode(int serverErrCode) {
        mServerErrCode = serverErrCode;
    }

    public String getErrDescription() {
        return mErrDescription;
    }
}
