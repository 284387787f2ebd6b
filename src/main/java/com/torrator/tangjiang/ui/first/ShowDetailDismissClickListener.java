/*
 * Click handler that closes the share popup held by ShowDetailActivity; sharePopup must already be
 * set when this runs.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

class ShowDetailDismissClickListener implements View.OnClickListener {

    final ShowDetailActivity activity;

    ShowDetailDismissClickListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sharePopup.dismiss();
    }

}
