/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): SDK error codes. */
package com.baijiayun.bjyrtcsdk.Common;

public class Errors {
    public static final Errors E20004 = new Errors(20004, "Publishing was interrupted, please publish again", 0);
    public static final Errors E20006 = new Errors(20006, "No more video decoders on this device, cannot subscribe", 0);

    public final int num;
    public final String message;
    public final int remoteNum;

    public Errors(int num, String message, int remoteNum) {
        this.num = num;
        this.message = message;
        this.remoteNum = remoteNum;
    }
}
