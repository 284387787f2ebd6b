/*
 * Handles the confirm button of the unfollow dialog by sending the unfollow request for the row's
 * user and then closing the dialog.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;

import com.torrator.tangjiang.model.user.User;

class ConfirmUnfollowListener implements View.OnClickListener{

    final FollowListAdapter adapter;
    final User user;
    final FollowListAdapter.FollowViewHolder holder;
    final android.support.v7.app.AlertDialog dialog;

    ConfirmUnfollowListener(FollowListAdapter adapter,User user,FollowListAdapter.FollowViewHolder holder,android.support.v7.app.AlertDialog dialog)
    {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request is queued and answered later; the button image and the followed flag change
        // only in UnfollowCallback, on a 200 reply.
        adapter.unfollow(user,holder);
        dialog.dismiss();
    }
}
