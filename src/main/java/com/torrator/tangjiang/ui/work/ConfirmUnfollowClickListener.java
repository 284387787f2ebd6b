/*
 * Click handler for the confirm button of an AlertDialog. It keeps everything
 * RecommendDetailActivity.unfollow needs, captured at construction, and on click it passes those
 * values to unfollow and then dismisses the dialog.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.view.View;

class ConfirmUnfollowClickListener implements View.OnClickListener {
    final RecommendDetailActivity activity;
    final int currentUserId;
    final String token;
    final Context context;
    final String tag;
    final com.android.volley.RequestQueue requestQueue;
    final android.support.v7.app.AlertDialog dialog;
    final int targetUserId;

    /**
     * The argument order differs from the field order: targetUserId comes second, before
     * currentUserId, so callers must pass the two ids in that order.
     */
    ConfirmUnfollowClickListener(RecommendDetailActivity recommendDetailActivity, int targetUserId, int currentUserId, String token, Context context, String tag, com.android.volley.RequestQueue requestQueue, android.support.v7.app.AlertDialog dialog) {
        activity = recommendDetailActivity;
        this.targetUserId = targetUserId;
        this.currentUserId = currentUserId;
        this.token = token;
        this.context = context;
        this.tag = tag;
        this.requestQueue = requestQueue;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.unfollow(targetUserId, currentUserId, token, context, tag, requestQueue);
        dialog.dismiss();
    }

}
