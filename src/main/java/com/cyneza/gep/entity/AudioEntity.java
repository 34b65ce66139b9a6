package com.cyneza.gep.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Play info of one media id (gep/media/play/info).
 */
public class AudioEntity implements Serializable {

    /**
     * Stays null until set.
     */
    public List<AudioDetailEntity> playInfoList;

    public List<AudioDetailEntity> getPlayInfoList() {
        return playInfoList;
    }
}
