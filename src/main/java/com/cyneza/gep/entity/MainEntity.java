/*
 * Serializable grouping of three lists: game and picture_book both hold IndexDetailEntity items,
 * and banner holds BannerEntity items. Each list is exposed as a public field with a getter and
 * setter and stays null until assigned, so callers check before iterating.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

public class MainEntity implements Serializable {

    public List<IndexDetailEntity> game;
    public List<IndexDetailEntity> picture_book;
    public List<BannerEntity> banner;

    public List<IndexDetailEntity> getGame() {
        return game;
    }

    public void setGame(List<IndexDetailEntity> game) {
        this.game = game;
    }

    public List<IndexDetailEntity> getPicture_book() {
        return picture_book;
    }

    public void setPicture_book(List<IndexDetailEntity> picture_book) {
        this.picture_book = picture_book;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerEntity> banner) {
        this.banner = banner;
    }

}
