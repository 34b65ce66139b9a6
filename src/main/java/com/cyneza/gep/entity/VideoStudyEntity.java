package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 视频课程 (gep/app/commodity/media): the commodity whose periods are listed by gep/app/period.
 */
public class VideoStudyEntity implements Serializable {

    public Integer goodsId;

    public Integer getGoodsId() {
        return goodsId;
    }
}
