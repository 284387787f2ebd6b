/*
 * Click handler that only closes the dialog it was given; FollowHelper attaches it to the unfollow
 * dialog's cancel button.
 */
package com.torrator.tangjiang.follow;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final AlertDialog dialog;

    DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
