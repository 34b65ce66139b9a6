/*
 * A queued preview start: run passes the saved canvas and the queue's events to doStartPreview,
 * which must call onFinished or onError before the next task starts.
 */
package com.baijiayun.bjyrtcengine.Task;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;

public class TaskStartPreview extends ApiTask {
    private final BJYRtcEngine.BJYVideoCanvas mCanvas;
    private final BJYRtcAdapter mAdapter;

    public TaskStartPreview(BJYRtcEngine.BJYVideoCanvas canvas, BJYRtcAdapter adapter) {
        mCanvas = canvas;
        mAdapter = adapter;
    }

    @Override
    public void run(TaskEvents events) {
        mAdapter.doStartPreview(mCanvas, events);
    }
}
