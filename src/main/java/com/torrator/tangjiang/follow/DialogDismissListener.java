package com.torrator.tangjiang.follow;

import android.support.v7.app.j;
import android.view.View;

/**
 * Cancel button of the dialog: it only closes the dialog, so the follow state stays unchanged.
 */
final class DialogDismissListener implements View.OnClickListener {
    final j dialog;

    DialogDismissListener(j dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
