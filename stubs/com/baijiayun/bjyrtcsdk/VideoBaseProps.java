/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): a video size. */
package com.baijiayun.bjyrtcsdk;

public class VideoBaseProps {
    public static class VideoResolution {
        public int width;
        public int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
