package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播课节 (gep/app/student/commodity/details), one page of records.
 */
public class LiveEntity implements Serializable {

    /**
     * Stays null until set.
     */
    public List<LiveDetailEntity> records;

    public List<LiveDetailEntity> getRecords() {
        return records;
    }
}
