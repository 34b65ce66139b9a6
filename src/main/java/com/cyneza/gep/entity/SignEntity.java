/*
 * Holds boxed ids and counters, a mask and a month String, and a Long creation time, each exposed
 * as a public field and through a plain getter and setter.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 签到
 */
public class SignEntity implements Serializable {

    /**
     * Accessors come before the fields they use; Java allows this because declaration order only
     * matters for field initializers, and there are none here.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getContinueSignMonth() {
        return continueSignMonth;
    }

    public void setContinueSignMonth(Integer continueSignMonth) {
        this.continueSignMonth = continueSignMonth;
    }

    /**
     * signDays is an Integer here, while StudyReportEntity keeps its own signDays as a String, so
     * values moving between them need conversion.
     */
    public Integer getSignDays() {
        return signDays;
    }

    public void setSignDays(Integer signDays) {
        this.signDays = signDays;
    }

    public Integer getContinueSignYear() {
        return continueSignYear;
    }

    public void setContinueSignYear(Integer continueSignYear) {
        this.continueSignYear = continueSignYear;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(String dateMonth) {
        this.dateMonth = dateMonth;
    }

    /**
     * createTime is a boxed Long; unboxing it while unset throws NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer id;

    public Integer userId;

    public Integer continueSignMonth;

    public Integer signDays;

    public Integer continueSignYear;

    public String mask;

    public String dateMonth;

    public Long createTime;
}
