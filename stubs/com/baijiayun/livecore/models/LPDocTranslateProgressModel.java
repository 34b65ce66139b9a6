/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): the conversion progress of an uploaded document. */
package com.baijiayun.livecore.models;

public class LPDocTranslateProgressModel {

    public String fid;
    /** Percent; below 0 the conversion failed, 100 and above it is done. */
    public int progress;
    /** Why a conversion failed (10001-10012). */
    public int errorType;
}
