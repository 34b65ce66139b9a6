package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One entry of the study report. Callers need comment and score non-null, so both default to "".
 */
public class StudyReportDetailEntity implements Serializable {

    /**
     * Upper case, as the JSON key.
     */
    public String NAME;
    /**
     * Teacher's comment, "" when none.
     */
    public String comment = "";
    public String coverUrl;
    /**
     * "" or an integer string (stars).
     */
    public String score = "";

    public String getNAME() {
        return NAME;
    }

    public String getComment() {
        return comment;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getScore() {
        return score;
    }
}
