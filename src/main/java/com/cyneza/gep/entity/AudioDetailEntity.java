/*
 * Serializable holder of one playback URL, readable through the public field or through the getter
 * and setter.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;

public class AudioDetailEntity implements Serializable {
    public String playURL;

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
}
