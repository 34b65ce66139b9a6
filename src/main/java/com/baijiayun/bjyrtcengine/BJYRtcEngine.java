package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

/** Engine types shared by the adapters. */
public class BJYRtcEngine {
    /**
     * Where a video shows: the render view, wrapped by the adapter in mCanvas (the view the app
     * adds to its layout), and the session type of the stream it plays.
     */
    public static class BJYVideoCanvas {
        public VideoPlayer mRenderView;
        public View mCanvas;
        private int mSessionType;

        public BJYVideoCanvas(Context context, boolean handleEvent, BJYRtcCommon.BJYEngineType engineType) {
            mRenderView = new VideoPlayer(context);
            // A canvas that handles events takes touches; otherwise they pass to the views behind.
            mRenderView.setClickable(handleEvent);
        }

        public void setSessionType(int sessionType) {
            mSessionType = sessionType;
        }

        public int getSessionType() {
            return mSessionType;
        }

        public View getRenderView() {
            return mRenderView;
        }

        public void dispose() {
            mRenderView.release();
            if (mCanvas instanceof ViewGroup) {
                ((ViewGroup) mCanvas).removeAllViews();
            }
        }
    }
}
