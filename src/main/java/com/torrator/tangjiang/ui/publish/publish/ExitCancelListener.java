/*
 * Closes the exit confirmation dialog when its cancel button is tapped, so the user stays on the
 * editing screen with the edits intact.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.view.View;

/**
 * 取消退出监听
 * 
 */

class ExitCancelListener implements View.OnClickListener {
    final PublishActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    ExitCancelListener(PublishActivity mActivity, android.support.v7.app.AlertDialog mDialog) {
        activity = mActivity;
        dialog = mDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
