/*
 * Closes the unfollow confirmation dialog without sending a request, so the user's follow state
 * and button stay as they were.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;

class CancelDialogListener implements View.OnClickListener{

    final FollowListAdapter adapter;
    final android.support.v7.app.AlertDialog dialog;

    CancelDialogListener(FollowListAdapter adapter,android.support.v7.app.AlertDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
