package com.torrator.tangjiang.ui.first;

import android.support.v7.app.j;
import android.view.View;

/**
 * Cancel button of the delivery dialog; it only closes the dialog and leaves the order untouched.
 */
class OrderDetailCancelClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    final j dialog;

    OrderDetailCancelClickListener(OrderDetailActivity activity, j dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }

}
