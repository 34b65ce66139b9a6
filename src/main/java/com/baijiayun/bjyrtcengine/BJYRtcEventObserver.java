package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;

/** What the engine reports to the app. Override the calls of interest; the others do nothing. */
public abstract class BJYRtcEventObserver {
    public void onEngineReady() {
    }

    public void onOccurError(BJYRtcErrors error) {
    }

    /** extra: after a camera switch, Boolean "front camera"; when the preview is accepted, 0. */
    public void onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode state, Object extra) {
    }

    public void onDisconnected(int reason, String message) {
    }

    public void onFirstFrameAvailable(String uid, int sessionType) {
    }

    /** level 1-5 for 320x180 up to 1920x1080, 0 for other sizes. */
    public void onVideoResolution(int level, String uid) {
    }

    public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) {
    }

    public void onScreenshotReady(String uid, String filePath) {
    }
}
