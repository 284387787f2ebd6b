/*
 * Runs off the main thread and asks DownloadUtil to queue the APK at the click listener's URL,
 * with the register-more screen as the context.
 */
package com.torrator.tangjiang.ui.user.login;

import com.torrator.tangjiang.util.DownloadUtil;

 class UpdateApkRunnable implements Runnable {
    final UpdateApkClickListener clickListener;

    UpdateApkRunnable(UpdateApkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {

        DownloadUtil.enqueueApkDownload(clickListener.downloadUrl, clickListener.parentListener.activity);
    }
}
