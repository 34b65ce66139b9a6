package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的课程 (gep/app/student/commodity), one page of records.
 */
public class CourseEntity implements Serializable {

    /**
     * Stays null until set.
     */
    public List<CourseDetailEntity> records;

    public List<CourseDetailEntity> getRecords() {
        return records;
    }
}
