/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): one option of an answer sheet. */
package com.baijiayun.livecore.models;

public class LPAnswerSheetOptionModel {

    public String text;
    /** Chosen by the current user. */
    public boolean isActive;
    /** Marked correct by the teacher. */
    public boolean isRight;
    public boolean isCorrect;
    public int selectedCount;
}
