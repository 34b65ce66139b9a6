/*
 * Serializable wrapper for a records list of VideoStudyListDetailEntity items, the payload that
 * VideoStudyDetailContract's Service returns inside Response.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

public class VideoStudyListEntity implements Serializable {

    public List<VideoStudyListDetailEntity> records;

    public List<VideoStudyListDetailEntity> getRecords() {
        return records;
    }

    public void setRecords(List<VideoStudyListDetailEntity> records) {
        this.records = records;
    }

}
