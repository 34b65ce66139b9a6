package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * One live lesson.
 */
public class LiveDetailEntity implements Serializable {

    public String name;
    /**
     * -1 replay, 0 live now, 1 not started.
     */
    public int liveStatus;
    /**
     * Display text of the lesson time.
     */
    public String time;
    /**
     * Replay page URL (replays only, else null); opened in PlayBackActivity.
     */
    public String playbackUrl;

    public String getName() {
        return name;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getTime() {
        return time;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }
}
