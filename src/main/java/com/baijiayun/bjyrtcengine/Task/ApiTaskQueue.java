package com.baijiayun.bjyrtcengine.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Runs tasks one at a time, in order, on its own thread. The next task starts once the running
 * one has called onFinished or onError.
 */
public class ApiTaskQueue {
    private final LinkedBlockingDeque<ApiTask> mTasks = new LinkedBlockingDeque<>();
    private volatile ApiTask mRunning;
    private Thread mThread;

    public synchronized void start() {
        if (null != mThread) {
            return;
        }
        mThread = new Thread(this::loop, "ApiTaskQueue");
        mThread.start();
    }

    /** Drops the waiting tasks and ends the thread. */
    public synchronized void stop() {
        mTasks.clear();
        if (null != mThread) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public void addTask(ApiTask task) {
        mTasks.offer(task);
    }

    /** Whether a task of this class (simple name, e.g. "TaskUnpublish") is waiting or running. */
    public boolean containsTask(String name) {
        ApiTask running = mRunning;
        if (null != running && running.getClass().getSimpleName().equals(name)) {
            return true;
        }
        for (ApiTask task : mTasks) {
            if (task.getClass().getSimpleName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void loop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                mRunning = mTasks.take();
                final CountDownLatch done = new CountDownLatch(1);
                mRunning.run(new TaskEvents() {
                    @Override
                    public void onFinished() {
                        done.countDown();
                    }

                    @Override
                    public void onError() {
                        done.countDown();
                    }
                });
                done.await();
                mRunning = null;
            }
        } catch (InterruptedException e) {
            // stop() ends the loop.
        }
    }
}
