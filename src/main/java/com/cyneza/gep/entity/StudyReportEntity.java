/*
 * Serializable study report that groups five lists of StudyReportDetailEntity, one per content
 * kind, plus a list of TimeEntity and a sign-day count kept as a String. The fields are public and
 * each has accessors, but the count's accessors use a different name from its field.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学习时间报告
 */
public class StudyReportEntity implements Serializable {

    public List<StudyReportDetailEntity> video;
    public List<StudyReportDetailEntity> live;
    public List<StudyReportDetailEntity> audio;
    public List<StudyReportDetailEntity> picture_book;
    public List<StudyReportDetailEntity> game;
    /**
     * Read and written by getSignRecord and setSignRecord; no getSignDays or setSignDays exists.
     */
    public String signDays;
    public List<TimeEntity> timeList;

    public List<TimeEntity> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeEntity> timeList) {
        this.timeList = timeList;
    }

    /**
     * Returns signDays despite its name, so tools that map by accessor name see a signRecord
     * property while tools that map by field see signDays.
     */
    public String getSignRecord() {
        return signDays;
    }

    public void setSignRecord(String signRecord) {
        this.signDays = signRecord;
    }

    public List<StudyReportDetailEntity> getVideo() {
        return video;
    }

    public void setVideo(List<StudyReportDetailEntity> video) {
        this.video = video;
    }

    public List<StudyReportDetailEntity> getLive() {
        return live;
    }

    public void setLive(List<StudyReportDetailEntity> live) {
        this.live = live;
    }

    public List<StudyReportDetailEntity> getPicture_book() {
        return picture_book;
    }

    public void setPicture_book(List<StudyReportDetailEntity> picture_book) {
        this.picture_book = picture_book;
    }

    public List<StudyReportDetailEntity> getAudio() {
        return audio;
    }

    public void setAudio(List<StudyReportDetailEntity> audio) {
        this.audio = audio;
    }

    public List<StudyReportDetailEntity> getGame() {
        return game;
    }

    public void setGame(List<StudyReportDetailEntity> game) {
        this.game = game;
    }
}
