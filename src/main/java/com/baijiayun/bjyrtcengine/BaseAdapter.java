/*
 * Every adapter implements the abstract calls and can use the shared helpers. release resets the
 * room identity to empty strings, not null. stopOrRestartAvStream is meant to be called as a stop
 * followed by a restart; it saves the camera state, then restores it through the subclass's own
 * muteLocalCamera. parseWebrtcExt overwrites only the fields whose keys hold usable values, so the
 * others keep their defaults of 0 and false.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcsdk.BJYVideoEncConfig;

import java.util.Map;

/**
 * What every engine adapter offers, plus the state they share: the context, the observer, the
 * room identity and the local publishing flags.
 */
public abstract class BaseAdapter {
    /** Encoder options read from the room's "webrtc_ext" map. */
    public static class WebRTCExtParams {
        /**
         * Stays 0 unless the map holds a Number for the key; a Double such as 2.7 becomes 2
         * through intValue.
         */
        public int videoKeyframeInterval;
        /**
         * Stays false unless set from the value's string form: Boolean.TRUE or "True" give true,
         * while "yes" or 1 give false.
         */
        public boolean enableAutoSwitch;
        public int autoSwitchThreshold;
    }

    protected Context mContext;
    protected BJYRtcEventObserver mRtcEventObserver;
    protected BJYVideoEncConfig mVideoEncConfig;
    /**
     * Starts empty, not null, and release sets it back to empty.
     */
    protected String mToken = "";
    // Not null before joinRoom: canvases map to it in a ConcurrentHashMap.
    protected String mLocalUserId = "";
    protected String mUserNumber = "";
    protected boolean mSelfPublished;
    /**
     * stopOrRestartAvStream reads isVideoAttached to remember whether the camera was on when a
     * call began.
     */
    protected boolean isVideoAttached;
    protected boolean isAudioAttached;
    /**
     * mStoppedForCall is true between a call's stop and its restart; mVideoBeforeCall is the
     * camera state to bring back then.
     */
    protected boolean mVideoBeforeCall, mStoppedForCall;
    /**
     * Created up front so parseWebrtcExt can write into it without a null check.
     */
    protected WebRTCExtParams mWebRTCExtParams = new WebRTCExtParams();
    /**
     * Starts as AUTO_MIRROR until a subclass's setEncVideoMirrorMode changes it.
     */
    protected BJYRtcCommon.VideoEncMirrorMode mVideoEncMirrorMode = BJYRtcCommon.VideoEncMirrorMode.AUTO_MIRROR;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /** Forgets the room identity; called first when the adapter is disposed. */
    protected void release() {
        // Empty rather than null, because a ConcurrentHashMap keyed by the user id throws on a
        // null key.
        mToken = "";
        mLocalUserId = "";
        mUserNumber = "";
    }

    /**
     * A phone call stops the local camera; when it ends the camera comes back as it was before
     * the call (an end without a call changes nothing). The adapter passes no preview canvas.
     */
    protected void stopOrRestartAvStream(boolean stop, BJYRtcEngine.BJYVideoCanvas previewCanvas) {
        // Example: the camera is on, so stop saves true and mutes it, and the restart calls
        // muteLocalCamera(false). If the camera was off, the restart calls muteLocalCamera(true)
        // and it stays off.
        if (stop) {
            mVideoBeforeCall = isVideoAttached;
            mStoppedForCall = true;
            muteLocalCamera(true);
        } else if (mStoppedForCall) {
            mStoppedForCall = false;
            muteLocalCamera(!mVideoBeforeCall);
        }
    }

    /** Reads "video_keyframe_interval", "enable_auto_switch" and "auto_switch_threshold". */
    protected void parseWebrtcExt(Map<String, Object> ext) {
        // ext must not be null. A missing key or a non-Number value leaves the field unchanged.
        Object v = ext.get("video_keyframe_interval");
        if (v instanceof Number) {
            mWebRTCExtParams.videoKeyframeInterval = ((Number) v).intValue();
        }
        v = ext.get("enable_auto_switch");
        // Any non-null value is parsed, and Boolean.parseBoolean ignores case.
        if (null != v) {
            mWebRTCExtParams.enableAutoSwitch = Boolean.parseBoolean(String.valueOf(v));
        }
        v = ext.get("auto_switch_threshold");
        if (v instanceof Number) {
            mWebRTCExtParams.autoSwitchThreshold = ((Number) v).intValue();
        }
    }

    public BJYRtcCommon.VideoEncMirrorMode getEncVideoMirrorMode() {
        return mVideoEncMirrorMode;
    }

    public abstract boolean isPublished();
    public abstract boolean initEngine(Map<String, Object> params);
    public abstract void phoneStateChanged(boolean isInCalling);
    public abstract void setRtcLagConfigs(int lagFrames, int lagTimeS, int lagFramesDomain, int lagTimeSDomain);
    public abstract String getSdkVersion();
    public abstract void dispose();
    public abstract boolean isH264VideoCodecSupported();
    public abstract boolean doTest();
    public abstract String getMediaServers();
    public abstract boolean switchMediaServer(String mediaServer);
    public abstract int joinRoom(Map<String, Object> roomInfo);
    public abstract void publish(boolean bPublishAudio, boolean bPublishVideo);
    public abstract void unpublish();
    public abstract boolean getRemoteStreamStatus(String uid, int sType);
    public abstract void subscribe(String uid, boolean audio, boolean video, int streamType);
    public abstract void unsubscribe(String uid, int streamType);
    public abstract void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sType);
    public abstract int muteLocalMic(boolean bMuted);
    /**
     * stopOrRestartAvStream calls this too, so each subclass's version decides what muting for a
     * phone call does.
     */
    public abstract int muteLocalCamera(boolean bMuted);
    public abstract int enableSpeakerphone(boolean bEnabled);
    public abstract int switchCamera();
    public abstract void setRtcEngineObserver(BJYRtcEventObserver rtcObserver);
    public abstract void startPreview(BJYRtcEngine.BJYVideoCanvas canvas);
    public abstract void stopPreview();
    public abstract BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isHandleEvent);
    public abstract void muteRemoteAudio(String uid, boolean bMute, int type);
    public abstract void muteRemoteVideo(String uid, boolean bMute, int type);
    public abstract void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int type);
    public abstract void muteAllRemoteAudio(boolean bMute);
    public abstract void muteAllRemoteVideo(boolean bMute);
    public abstract void changeVideoResolutionByLevel(int level);
    /**
     * Takes an explicit frame size instead of a level from 1 to 5.
     */
    public abstract void changeVideoResolutionByLevel(int width, int height);
    public abstract void saveScreenshot(String uid, int sType);
    public abstract boolean isVideoAttached();
    public abstract boolean isAudioAttached();
    public abstract void enableLogReport(boolean enabled);
    public abstract void setLocalVideoMirror(boolean enabled);
    public abstract void setEncVideoMirrorMode(BJYRtcCommon.VideoEncMirrorMode mirrorMode);
    public abstract int enableDualStreamMode(boolean enabled);
    public abstract boolean isFrontCamera();
}
