/*
 * A queued preview stop: run passes the queue's events to doStopPreview, which must report that it
 * has ended.
 */
package com.baijiayun.bjyrtcengine.Task;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;

public class TaskStopPreview extends ApiTask {
    private final BJYRtcAdapter mAdapter;

    public TaskStopPreview(BJYRtcAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void run(TaskEvents events) {
        mAdapter.doStopPreview(events);
    }
}
