/*
 * Background thread that hosts the loader's dispatch queue.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.os.Looper;

class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built so that the handler binds to this
        // thread; the release then signals that loaderHandler is set.
        Looper.prepare();
        loader.loaderHandler = new LoaderHandler(this);
        loader.initSemaphore.release();
        Looper.loop();
    }
}
