/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): a media stream's tracks, mute states, frame size and the views it feeds. */
package com.baijiayun.bjyrtcsdk.Stream;

import android.graphics.Bitmap;

import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractStream {
    public interface CaptureCallback {
        void onCapture(Bitmap bm);
    }

    public boolean mHasAudio, mHasVideo;
    public boolean mAudioEnabled = true, mVideoEnabled = true;
    public boolean mSavedAudioEnabled = true;
    public int mWidth = 640, mHeight = 360;
    public final List<VideoPlayer> mRenderers = new CopyOnWriteArrayList<>();

    public boolean hasAudio() { return mHasAudio; }

    public boolean hasVideo() { return mHasVideo; }

    public void setAudioEnabled(boolean enabled) { mAudioEnabled = enabled; }

    public void setVideoEnabled(boolean enabled) { mVideoEnabled = enabled; }

    /** Remembers the audio state so that revertAudioEnableState can bring it back. */
    public void updateAudioEnabledState() { mSavedAudioEnabled = mAudioEnabled; }

    public void revertAudioEnableState() { mAudioEnabled = mSavedAudioEnabled; }

    /** New frame size; every view showing the stream reports it. */
    public void setFrameSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        for (VideoPlayer vp : mRenderers) {
            vp.onFrameSize(width, height);
        }
    }

    /** Hands the current frame (blank, at the frame size) to the callback; a stream without video has no frame. */
    public void saveScreenshot(CaptureCallback callback) {
        if (mHasVideo) {
            callback.onCapture(Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888));
        }
    }
}
