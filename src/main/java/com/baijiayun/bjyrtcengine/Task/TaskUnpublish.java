/*
 * A queued unpublish; ApiTaskQueue.containsTask finds it under the name "TaskUnpublish" while it
 * waits or runs.
 */
package com.baijiayun.bjyrtcengine.Task;

import com.baijiayun.bjyrtcengine.BJYRtcAdapter;

public class TaskUnpublish extends ApiTask {
    private final BJYRtcAdapter mAdapter;

    public TaskUnpublish(BJYRtcAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void run(TaskEvents events) {
        mAdapter.doUnpublishTask(events);
    }
}
