/*
 * Dispatcher on the loader thread: each message queues one task, then blocks until a finished task
 * releases a permit, so dispatch waits on the permits that tasks give back.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.os.Handler;
import android.os.Message;

//加载图片任务的线程handler
class LoaderHandler extends Handler {
    final LoaderThread thread;

    LoaderHandler(LoaderThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        thread.loader.taskExecutor.execute(thread.loader.nextTask());
        try {
            thread.loader.loadSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
