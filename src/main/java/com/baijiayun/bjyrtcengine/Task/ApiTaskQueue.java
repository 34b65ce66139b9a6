package com.baijiayun.bjyrtcengine.Task;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;

/**
 * Runs tasks one at a time, in order, on its own thread. The next task starts once the running
 * one has called onFinished or onError, or has thrown (logged and skipped).
 */
public class ApiTaskQueue {
    // Guards itself and mRunning, so containsTask never misses a task being started.
    private final ArrayDeque<ApiTask> mTasks = new ArrayDeque<>();
    private ApiTask mRunning;
    private Thread mThread;

    public synchronized void start() {
        if (null != mThread) {
            return;
        }
        mThread = new Thread(this::loop, "ApiTaskQueue");
        mThread.start();
    }

    /** Drops the waiting tasks and ends the thread; from another thread, waits until it has ended. */
    public synchronized void stop() {
        synchronized (mTasks) {
            mTasks.clear();
        }
        if (null != mThread) {
            mThread.interrupt();
            if (Thread.currentThread() != mThread) {
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            mThread = null;
        }
    }

    public void addTask(ApiTask task) {
        synchronized (mTasks) {
            mTasks.offer(task);
            mTasks.notifyAll();
        }
    }

    /** Whether a task of this class (simple name, e.g. "TaskUnpublish") is waiting or running. */
    public boolean containsTask(String name) {
        synchronized (mTasks) {
            if (null != mRunning && mRunning.getClass().getSimpleName().equals(name)) {
                return true;
            }
            for (ApiTask task : mTasks) {
                if (task.getClass().getSimpleName().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void loop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                ApiTask task;
                synchronized (mTasks) {
                    while (mTasks.isEmpty()) {
                        mTasks.wait();
                    }
                    mRunning = task = mTasks.poll();
                }
                final CountDownLatch done = new CountDownLatch(1);
                try {
                    task.run(new TaskEvents() {
                        @Override
                        public void onFinished() {
                            done.countDown();
                        }

                        @Override
                        public void onError() {
                            done.countDown();
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e("ApiTaskQueue", task.getClass().getSimpleName() + " failed", e);
                    done.countDown();
                }
                done.await();
                synchronized (mTasks) {
                    mRunning = null;
                }
            }
        } catch (InterruptedException e) {
            // stop() ends the loop.
        }
    }
}
