/*
 * Serializable holder of one play_url string, exposed by field and by getter and setter.
 */
package com.cyneza.gep.entity;

import java.io.Serializable;

public class PlayAddressEntity implements Serializable {
    public String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
