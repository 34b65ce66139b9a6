package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class BannerEntity implements Serializable {

    public String imageUrl;
    /**
     * Web page opened on a tap.
     */
    public String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
