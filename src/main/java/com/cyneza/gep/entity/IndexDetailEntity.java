/*
 * Serializable record describing one goods item, as listed by MainEntity under game and
 * picture_book: ids and status codes paired with display names, prices, teacher and school
 * details, and picture book references, each a public field with a plain getter and setter.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and instances serialized with the older shape
 * will no longer deserialize. Fields are public, so writes can bypass the setters, which do no
 * checks anyway.
 */
public class IndexDetailEntity implements Serializable {
    /**
     * Numeric ids and codes use boxed Integer, so an absent value is null and unboxing it into an
     * int throws NullPointerException.
     */
    public Integer goodsId;
    public String goodsName;
    /**
     * Each code here has a matching Name String beside it, as with goodsType and goodsTypeName;
     * nothing keeps a pair consistent, so setting one does not update the other.
     */
    public Integer goodsType;
    public String goodsTypeName;
    public Integer goodsAttrId;
    public String goodsAttrName;
    public Integer goodsInternalId;
    public String goodsInternalName;
    public Integer goodsCategoryId;
    public String goodsCategoryName;
    /**
     * Sort key as a boxed Integer; sorting items by it must handle null, for example with a
     * nulls-first or nulls-last comparator.
     */
    public Integer goodsCategorySort;
    public Integer goodsStatus;
    public String goodsStatusName;
    /**
     * goodsTrySee is a String code, unlike the Integer codes above, though it also has a matching
     * name field.
     */
    public String goodsTrySee;
    public String goodsTrySeeName;
    /**
     * The quantity is kept as text; parse it before any arithmetic, and expect parsing to fail on
     * null or non-numeric content.
     */
    public String goodsTrySeeQuantity;
    public String goodsImageUrl;
    public String goodsIntroduce;
    /**
     * Both prices are Strings, so comparing them as text gives wrong orders, for example "9.00"
     * sorts after "10.00"; convert them to BigDecimal before comparing or summing.
     */
    public String goodsOriginalPrice;
    public String goodsSellingPrice;
    /**
     * channelCode, teachingSchoolId and the teacher fields are Strings too, so an id here cannot
     * be compared directly with the Integer ids above.
     */
    public String channelCode;
    public String teachingSchoolId;
    public String teachingSchoolName;
    public String teacher;
    public String teacherPhone;
    /**
     * shareRatio and teachingAmount are also plain text, with no format enforced by this class.
     */
    public String shareRatio;
    public String teachingAmount;
    /**
     * goodLocking, like goodInStudentStatus below, is a String rather than a Boolean or Integer,
     * so any check on it compares text.
     */
    public String goodLocking;
    public String pictureBookZip;
    public String goodInStudentStatus;
    public String goodInStudentStatusName;
    /**
     * pictureBookId holds one String and pictureBookIds another; the class does not split, parse
     * or relate them.
     */
    public String pictureBookId;
    public String pictureBookIds;
    /**
     * gameType returns to the Integer code plus name pattern.
     */
    public Integer gameType;
    public String gameTypeName;

    /**
     * Getters return the field itself and setters store the argument as given, with no copying,
     * defaults or validation.
     */
    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * String getters return null when the field was never set, so callers showing the value should
     * supply a fallback.
     */
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public Integer getGoodsAttrId() {
        return goodsAttrId;
    }

    public void setGoodsAttrId(Integer goodsAttrId) {
        this.goodsAttrId = goodsAttrId;
    }

    public String getGoodsAttrName() {
        return goodsAttrName;
    }

    public void setGoodsAttrName(String goodsAttrName) {
        this.goodsAttrName = goodsAttrName;
    }

    public Integer getGoodsInternalId() {
        return goodsInternalId;
    }

    public void setGoodsInternalId(Integer goodsInternalId) {
        this.goodsInternalId = goodsInternalId;
    }

    public String getGoodsInternalName() {
        return goodsInternalName;
    }

    public void setGoodsInternalName(String goodsInternalName) {
        this.goodsInternalName = goodsInternalName;
    }

    public Integer getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(Integer goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsCategoryName() {
        return goodsCategoryName;
    }

    public void setGoodsCategoryName(String goodsCategoryName) {
        this.goodsCategoryName = goodsCategoryName;
    }

    public Integer getGoodsCategorySort() {
        return goodsCategorySort;
    }

    public void setGoodsCategorySort(Integer goodsCategorySort) {
        this.goodsCategorySort = goodsCategorySort;
    }

    public Integer getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(Integer goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsStatusName() {
        return goodsStatusName;
    }

    public void setGoodsStatusName(String goodsStatusName) {
        this.goodsStatusName = goodsStatusName;
    }

    public String getGoodsTrySee() {
        return goodsTrySee;
    }

    public void setGoodsTrySee(String goodsTrySee) {
        this.goodsTrySee = goodsTrySee;
    }

    public String getGoodsTrySeeName() {
        return goodsTrySeeName;
    }

    public void setGoodsTrySeeName(String goodsTrySeeName) {
        this.goodsTrySeeName = goodsTrySeeName;
    }

    public String getGoodsTrySeeQuantity() {
        return goodsTrySeeQuantity;
    }

    public void setGoodsTrySeeQuantity(String goodsTrySeeQuantity) {
        this.goodsTrySeeQuantity = goodsTrySeeQuantity;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public void setGoodsIntroduce(String goodsIntroduce) {
        this.goodsIntroduce = goodsIntroduce;
    }

    public String getGoodsOriginalPrice() {
        return goodsOriginalPrice;
    }

    public void setGoodsOriginalPrice(String goodsOriginalPrice) {
        this.goodsOriginalPrice = goodsOriginalPrice;
    }

    public String getGoodsSellingPrice() {
        return goodsSellingPrice;
    }

    public void setGoodsSellingPrice(String goodsSellingPrice) {
        this.goodsSellingPrice = goodsSellingPrice;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTeachingSchoolId() {
        return teachingSchoolId;
    }

    public void setTeachingSchoolId(String teachingSchoolId) {
        this.teachingSchoolId = teachingSchoolId;
    }

    public String getTeachingSchoolName() {
        return teachingSchoolName;
    }

    public void setTeachingSchoolName(String teachingSchoolName) {
        this.teachingSchoolName = teachingSchoolName;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }

    public String getShareRatio() {
        return shareRatio;
    }

    public void setShareRatio(String shareRatio) {
        this.shareRatio = shareRatio;
    }

    public String getTeachingAmount() {
        return teachingAmount;
    }

    public void setTeachingAmount(String teachingAmount) {
        this.teachingAmount = teachingAmount;
    }

    public String getGoodLocking() {
        return goodLocking;
    }

    public void setGoodLocking(String goodLocking) {
        this.goodLocking = goodLocking;
    }

    public String getPictureBookZip() {
        return pictureBookZip;
    }

    public void setPictureBookZip(String pictureBookZip) {
        this.pictureBookZip = pictureBookZip;
    }

    public String getGoodInStudentStatus() {
        return goodInStudentStatus;
    }

    public void setGoodInStudentStatus(String goodInStudentStatus) {
        this.goodInStudentStatus = goodInStudentStatus;
    }

    public String getGoodInStudentStatusName() {
        return goodInStudentStatusName;
    }

    public void setGoodInStudentStatusName(String goodInStudentStatusName) {
        this.goodInStudentStatusName = goodInStudentStatusName;
    }

    public String getPictureBookId() {
        return pictureBookId;
    }

    public void setPictureBookId(String pictureBookId) {
        this.pictureBookId = pictureBookId;
    }

    public String getPictureBookIds() {
        return pictureBookIds;
    }

    public void setPictureBookIds(String pictureBookIds) {
        this.pictureBookIds = pictureBookIds;
    }

    public Integer getGameType() {
        return gameType;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public String getGameTypeName() {
        return gameTypeName;
    }

    public void setGameTypeName(String gameTypeName) {
        this.gameTypeName = gameTypeName;
    }
}
