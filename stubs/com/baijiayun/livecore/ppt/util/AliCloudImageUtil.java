/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): image URLs with crop parameters. */
package com.baijiayun.livecore.ppt.util;

public class AliCloudImageUtil {

    /** The avatar URL asking the image service for a w x h crop with rounded corners of radius r. */
    public static String getCropRoundedAvatarUrl(String url, int w, int h, int r) {
        if (url == null || url.isEmpty() || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize,m_fill,w_" + w + ",h_" + h + "/rounded-corners,r_" + r;
    }
}
