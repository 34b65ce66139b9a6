/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): the video view; it draws nothing and reports the frames of the stream it shows. */
package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.view.View;

import com.baijiayun.RendererCommon;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;

public class VideoPlayer extends View {
    public RendererCommon.RendererEvents mEvents;
    public AbstractStream mStream;

    public VideoPlayer(Context context) {
        super(context);
    }

    public void init(Object eglContext, RendererCommon.RendererEvents events) {
        mEvents = events;
    }

    /** Shows the stream (null: none); a stream with video renders its first frame at once. */
    public void setStream(AbstractStream stream) {
        if (null != mStream) {
            mStream.mRenderers.remove(this);
        }
        mStream = stream;
        if (null == stream) {
            return;
        }
        stream.mRenderers.add(this);
        if (stream.hasVideo() && null != mEvents) {
            mEvents.onFirstFrameRendered();
            mEvents.onFrameResolutionChanged(stream.mWidth, stream.mHeight, 0);
        }
    }

    public void onFrameSize(int width, int height) {
        if (null != mEvents) {
            mEvents.onFrameResolutionChanged(width, height, 0);
        }
    }

    public void release() {
        setStream(null);
        mEvents = null;
    }
}
