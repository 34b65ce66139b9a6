package com.cyneza.gep.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The lesson video player: a VideoView filling this frame. play(url) starts a video, stop() ends
 * it; a tap pauses or resumes the video that is playing.
 */
public class GepVideo extends FrameLayout {
    public VideoView videoView;

    public GepVideo(Context context) {
        this(context, null);
    }

    public GepVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    /**
     * Plays the video at url from its start, replacing any video that was playing.
     */
    public void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * Stops playback and releases the player.
     */
    public void stop() {
        videoView.stopPlayback();
    }
}
