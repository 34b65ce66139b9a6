package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 学生信息 (gep/student/detail). Put whole into the "user" extra, so it is Serializable.
 */
public class UserEntity implements Serializable {

    /**
     * Student id; also the studentId of the report, course and update requests.
     */
    public int id;
    public String name;
    public String englishName;
    public String phone;
    public String pictureUrl;
    /**
     * 0 girl, 1 boy; null when never set.
     */
    public Integer sex;
    /**
     * yyyy-MM-dd
     */
    public String birthDate;
    public String idCard;
    public String schoolName;
    /**
     * Null when no school is chosen.
     */
    public Integer schoolId;
    /**
     * "0" (or null) means no VIP.
     */
    public String vip;
    /**
     * 1 marks an internal account, which sees the foreign-teacher entry.
     */
    public int internal;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getVip() {
        return vip;
    }

    public int getInternal() {
        return internal;
    }
}
