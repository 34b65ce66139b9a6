/* Stand-in for the unserved RTC media SDK (com.baijiayun.bjyrtcsdk): a subscribed remote user's stream. */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.VideoPlayer;

public class RemoteStream extends AbstractStream {
    public final String uid;

    public RemoteStream(String uid, boolean audio, boolean video) {
        this.uid = uid;
        mHasAudio = audio;
        mHasVideo = video;
    }

    /** Shows the stream on the view (null: on none); keepOthers false detaches it from the views it fed before. */
    public void updateVideoRenderer(VideoPlayer view, boolean keepOthers) {
        if (!keepOthers) {
            for (VideoPlayer vp : mRenderers) {
                vp.setStream(null);
            }
        }
        if (null != view) {
            view.setStream(this);
        }
    }
}
