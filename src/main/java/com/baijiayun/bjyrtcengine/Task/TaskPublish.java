/*
 * A queued publish: run passes the audio and video flags and the queue's events to doPublishTask,
 * which must end the task.
 */
package com.baijiayun.bjyrtcengine.Task;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;

public class TaskPublish extends ApiTask {
    private final boolean mAudio, mVideo;
    private final BJYRtcAdapter mAdapter;

    public TaskPublish(boolean audio, boolean video, BJYRtcAdapter adapter) {
        mAudio = audio;
        mVideo = video;
        mAdapter = adapter;
    }

    @Override
    public void run(TaskEvents events) {
        mAdapter.doPublishTask(mAudio, mVideo, events);
    }
}
