package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One course of the student; put whole into the "course" extra.
 */
public class CourseDetailEntity implements Serializable {

    public Integer goodsId;
    public String courseName;
    /**
     * Course type label. The name keeps its spelling, because callers use it.
     */
    public String goodTppeName;
    public String imageUrl;

    public Integer getGoodsId() {
        return goodsId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getGoodTppeName() {
        return goodTppeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
