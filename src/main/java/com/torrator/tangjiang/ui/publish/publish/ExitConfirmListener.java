/*
 * Handles the confirm button of the exit dialog: it finishes the editing activity, discarding the
 * unsaved work, then dismisses the dialog that asked.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.view.View;

/**
 * 退出确认监听
 * 
 */
class ExitConfirmListener implements View.OnClickListener {
    final PublishActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    ExitConfirmListener(PublishActivity mActivity, android.support.v7.app.AlertDialog mDialog) {
        activity = mActivity;
        dialog = mDialog;
    }

    @Override
    public void onClick(View v) {

        activity.finish();

        dialog.dismiss();
    }
}
