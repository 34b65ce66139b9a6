package com.baijiayun.bjyrtcengine.Task;

/** A unit of work for ApiTaskQueue; it must end by calling onFinished or onError on the events. */
public abstract class ApiTask {
    public abstract void run(TaskEvents events);
}
