/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the media player, with no camera, codec or network:
   it keeps the local stream, preview, camera facing, audio device and mute states and reports to its observers. */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcsdk.AppRTCAudio.AppRTCAudioManager;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReportParams;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each call completes before it returns and its callbacks run on the caller's thread, except
 * ready(), which init posts to the main looper.
 */
public class LivePlayer {
    public enum CodecSupported { VP8, VP9, H264 }

    public final List<LivePlayerObserver> mObservers = new CopyOnWriteArrayList<>();
    public BJYVideoEncConfig mEncConfig = new BJYVideoEncConfig();
    public LocalStream mLocalStream;
    public Object mEglContext;
    public VideoPlayer mPreview;
    public CodecSupported mCodec = CodecSupported.VP8;
    public AppRTCAudioManager.AudioDevice mAudioDevice = AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
    public boolean mFront = true;
    public volatile boolean mRemoteAudioMuted;

    public LivePlayer(Context context) {
    }

    /**
     * Returns a fixed string here rather than the SDK's real version.
     */
    public static String getVersion() {
        return "1.0.0-standin";
    }

    /** True when the device has a hardware H.264 encoder (software ones do not count). */
    public static boolean isH264HwEncodeSupported() {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? !info.isHardwareAccelerated()
                    : info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.isEncoder() ? info.getSupportedTypes() : new String[0]) {
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setVideoEncConfig(BJYVideoEncConfig config) { mEncConfig = config; }

    public void addObserver(LivePlayerObserver observer) { mObservers.add(observer); }

    /**
     * Ignored here, as are the other empty-bodied log, report and mirror settings below, which the
     * SDK acts on.
     */
    public void setEnableHWAcceleration(boolean enabled) { }

    public void enableNativeDebugLog(boolean enabled) { }

    public void setDefaultCameraFacing(Enums.CameraFacing facing) { mFront = facing == Enums.CameraFacing.FRONT; }

    /** Creates the local stream; observers hear ready() from the main looper afterwards. */
    public void init() {
        // A plain Object, so getEglBaseCtx gives nothing a renderer could use as an EGL context.
        mEglContext = new Object();
        mLocalStream = new LocalStream();
        mLocalStream.mWidth = mEncConfig.width;
        mLocalStream.mHeight = mEncConfig.height;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LivePlayerObserver o : mObservers) {
                o.ready();
            }
        });
    }

    public void dispose() {
        if (null != mPreview) {
            mPreview.setStream(null);
        }
        mPreview = null;
        mLocalStream = null;
        for (LivePlayerObserver o : mObservers) {
            o.dispose();
        }
        mObservers.clear();
    }

    public Object getEglBaseCtx() { return mEglContext; }

    public void setVideoCodec(CodecSupported codec) { mCodec = codec; }

    public CodecSupported getVideoCodec() { return mCodec; }

    public void startPeerLogReport(PeerStatsReportParams params) { }

    public void enableLogReport(boolean enabled) { }

    public AbstractStream getLocalStream() { return mLocalStream; }

    /** Publishes the local tracks asked for in the session; a missing session is an error. */
    public void publish(boolean audio, boolean video, String uid, SFUSession session, AsyncTaskEvents events) {
        if (null == session || null == mLocalStream) {
            events.onError();
            return;
        }
        mLocalStream.mHasAudio = audio;
        mLocalStream.mHasVideo = video || null != mPreview;
        // Only marks the session published; no media is sent.
        session.mPublished = true;
        events.onFinished();
    }

    public void muteLocalAudio(boolean muted) { setAudioEnabled(!muted); }

    public void muteLocalVideo(boolean muted) {
        if (null != mLocalStream) {
            mLocalStream.setVideoEnabled(!muted);
        }
    }

    public void setAudioEnabled(boolean enabled) {
        if (null != mLocalStream) {
            mLocalStream.setAudioEnabled(enabled);
        }
    }

    /** Remote streams subscribed from now on start with their audio muted or not. */
    public void setAudioMuteRemoteStreamAudio(boolean muted) { mRemoteAudioMuted = muted; }

    public AppRTCAudioManager.AudioDevice getSelectedAudioDevice() { return mAudioDevice; }

    public void setAudioDevice(AppRTCAudioManager.AudioDevice device) { mAudioDevice = device; }

    public int switchCamera() {
        mFront = !mFront;
        for (LivePlayerObserver o : mObservers) {
            o.cameraSwitchDone(mFront);
        }
        return 0;
    }

    public boolean isFrontCamera() { return mFront; }

    /** Starts the camera and shows it on the view; observers hear played(). */
    public void startPreview(VideoPlayer view, AsyncTaskEvents events) {
        if (null == mLocalStream) {
            events.onError();
            return;
        }
        mLocalStream.mHasVideo = true;
        mPreview = view;
        view.setStream(mLocalStream);
        events.onFinished();
        for (LivePlayerObserver o : mObservers) {
            o.played();
        }
    }

    public void stopPreview(AsyncTaskEvents events) {
        if (null != mPreview) {
            mPreview.setStream(null);
            mPreview = null;
        }
        events.onFinished();
    }

    public void changeVideoResolutionByLevel(int width, int height, SFUSession session) {
        if (null != mLocalStream) {
            mLocalStream.setFrameSize(width, height);
        }
    }

    public void setLocalVideoMirror(boolean enabled) { }

    /** 0: mirror as the camera faces, 1: mirror horizontally; accepted (nothing is encoded here). */
    public boolean setEncVideoMirrorMode(int mode) { return true; }

    public void setVideoMirror(VideoPlayer view, boolean horizontal, boolean vertical) { }
}
