/*
 * Confirm-button handler for the unfollow dialog, carrying every argument FollowHelper.unfollow
 * needs. On click it sends the unfollow request, clears the pressed state that showUnfollowDialog
 * set on the cancel view, then closes the dialog. The request is asynchronous, so the dialog
 * closes without waiting for the server; the check box flips later, in UnfollowResponseListener,
 * and only on a 200 reply.
 */
package com.torrator.tangjiang.follow;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;

final class FollowDialogClickListener implements View.OnClickListener {
    final int followUserId;
    final int userId;
    final String token;
    final Context context;
    final String volley_tag;
    final RequestQueue requestQueue;
    final CheckBox checkBox;
    final String channel;
    final String deviceId;
    final TextView cancelView;
    final AlertDialog dialog;

    FollowDialogClickListener(int followUserId, int userId, String token, Context context,
                              String volley_tag, RequestQueue requestQueue, CheckBox checkBox,
                              String channel, String deviceId, TextView cancelView, AlertDialog dialog) {
        this.followUserId = followUserId;
        this.userId = userId;
        this.token = token;
        this.context = context;
        this.volley_tag = volley_tag;
        this.requestQueue = requestQueue;
        this.checkBox = checkBox;
        this.channel = channel;
        this.deviceId = deviceId;
        this.cancelView = cancelView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FollowHelper.unfollow(followUserId, userId,
                token, context, volley_tag, requestQueue, checkBox, channel, deviceId);
        // Undoes the setPressed(true) that showUnfollowDialog applied to the cancel label.
        cancelView.setPressed(false);
        dialog.dismiss();
    }
}
