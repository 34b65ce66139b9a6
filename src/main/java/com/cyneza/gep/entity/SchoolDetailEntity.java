/*
 * Plain value holder of a school's numeric id and its display name, read through the getters.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One school (gpro/department).
 */
public class SchoolDetailEntity implements Serializable {

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
