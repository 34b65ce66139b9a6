/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the local video encoder size. */
package com.baijiayun.bjyrtcsdk;

public class BJYVideoEncConfig {
    public int width = 640;
    public int height = 360;

    /** Takes the size if both sides are positive; returns whether it did. */
    public boolean selectVideoByResolution(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        return true;
    }
}
