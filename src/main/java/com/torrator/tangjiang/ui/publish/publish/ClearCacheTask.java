/*
 * Removes the /sdcard/pic/ directory tree on a background thread, using the activity's recursive
 * delete helper.
 */
package com.torrator.tangjiang.ui.publish.publish;

import java.io.File;

/**压缩文件删除任务
 * 
 *
 */
class ClearCacheTask implements Runnable {
    final PublishActivity activity;

    ClearCacheTask(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deleteFileRecursively(new File("/sdcard/pic/"));
    }
}
