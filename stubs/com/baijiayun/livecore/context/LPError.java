/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): an error reported by the room service. */
package com.baijiayun.livecore.context;

public class LPError {

    public static final int CODE_ERROR_ROOM_CODE = 1;

    public int code;
    public String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
