package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One period (lesson) of a commodity (gep/app/period).
 */
public class VideoStudyListDetailEntity implements Serializable {

    /**
     * Media id sent to gep/media/play/info.
     */
    public String videoId;
    /**
     * An integer string; parsed when the study record is sent.
     */
    public String periodId;
    public String periodName;
    /**
     * 0 unlocked (playable), anything else locked.
     */
    public int periodInStudentStatus;

    public String getVideoId() {
        return videoId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public int getPeriodInStudentStatus() {
        return periodInStudentStatus;
    }
}
