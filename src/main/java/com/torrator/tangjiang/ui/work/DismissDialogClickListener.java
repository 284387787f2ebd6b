/*
 * Click listener that dismisses the AlertDialog it was built with when the view is clicked. It
 * also stores the RecommendDetailActivity passed to it.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final RecommendDetailActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    DismissDialogClickListener(RecommendDetailActivity recommendDetailActivity, android.support.v7.app.AlertDialog dialog) {
        activity = recommendDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
