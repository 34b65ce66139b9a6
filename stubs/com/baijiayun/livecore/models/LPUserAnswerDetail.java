/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): one user's answer to a sheet. */
package com.baijiayun.livecore.models;

public class LPUserAnswerDetail {

    public LPUserModel user;
    /** Seconds from the start of the sheet to the answer. */
    public long timeUsed;
    public String[] choices;

    public void copy(LPUserAnswerDetail other) {
        user = other.user;
        timeUsed = other.timeUsed;
        choices = other.choices;
    }
}
