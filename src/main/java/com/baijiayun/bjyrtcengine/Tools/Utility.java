package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcsdk.VideoBaseProps;

public class Utility {
    private static final int[][] LEVEL_SIZES = {{320, 180}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};

    /** Level 1-5 gives 320x180 up to 1920x1080; lower levels give level 1, higher ones level 5. */
    public static VideoBaseProps.VideoResolution getVideoResolutionByLevel(int level) {
        int[] size = LEVEL_SIZES[Math.max(1, Math.min(level, LEVEL_SIZES.length)) - 1];
        return new VideoBaseProps.VideoResolution(size[0], size[1]);
    }
}
