/*
 * Click handler for the update dialog's button. If the screen still holds a dialog, it starts a
 * background thread that queues the APK download, then dismisses the dialog.
 */
package com.torrator.tangjiang.ui.user.login;

import android.view.View;

 class UpdateApkClickListener implements android.view.View.OnClickListener {
    final RegisterMoreResponseListener parentListener;
    final String downloadUrl;

    UpdateApkClickListener(RegisterMoreResponseListener parentListener, String downloadUrl) {
        this.parentListener = parentListener;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        if (parentListener.activity.updateDialog != null) {
            new Thread(new UpdateApkRunnable(this))
                    .start();
            parentListener.activity.updateDialog.dismiss();
        }
    }
}
