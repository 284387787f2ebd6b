package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.view.View;

/**
 * Confirm button of the unfollow dialog; carries everything the unfollow call needs.
 */
class ConfirmFollowClickListener implements View.OnClickListener {
    final RecommendDetailActivity activity;
    final int sourceId;
    final String token;
    final Context context;
    final String content;
    final com.android.volley.RequestQueue request;
    final android.support.v7.app.AlertDialog dialog;
    final int index;

    ConfirmFollowClickListener(RecommendDetailActivity recommendDetailActivity, int index, int sourceId, String token, Context context, String content, com.android.volley.RequestQueue request, android.support.v7.app.AlertDialog dialog) {
        activity = recommendDetailActivity;
        this.index = index;
        this.sourceId = sourceId;
        this.token = token;
        this.context = context;
        this.content = content;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unfollow is issued before the dialog closes, so it runs even though the dialog is
        // dismissed.
        activity.unfollow(index, sourceId, token, context, content, request);
        dialog.dismiss();
    }

}
