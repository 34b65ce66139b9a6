/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): an answer sheet (question) and its live counts. */
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPAnswerModel {

    public String id;
    public String description;
    public boolean isJudgement;
    /** Seconds the sheet stays open. */
    public long duration;
    public long timeStart;
    public boolean isShowAnswer;
    public List<LPAnswerSheetOptionModel> options = new ArrayList<>();
    public int userParticipateCount;
    public int userSubmitCount;
    public int userCorrectCount;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isJudgement() {
        return isJudgement;
    }

    public void setType(boolean isJudgement) {
        this.isJudgement = isJudgement;
    }
}
