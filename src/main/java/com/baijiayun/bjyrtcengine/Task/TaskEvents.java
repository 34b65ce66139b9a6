package com.baijiayun.bjyrtcengine.Task;

/** A queued task says through these that it is done, so the queue runs the next one. */
public interface TaskEvents {
    void onFinished();

    void onError();
}
