/*
 * Serializable wrapper for a records list of SchoolDetailEntity items; the list is null until set,
 * so check before iterating.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

public class SchoolEntity implements Serializable {

    public List<SchoolDetailEntity> records;

    public List<SchoolDetailEntity> getRecords() {
        return records;
    }

    public void setRecords(List<SchoolDetailEntity> records) {
        this.records = records;
    }

}
