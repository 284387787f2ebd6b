/*
 * Cancel handler for a dialog shown by OrderDetailActivity; a click dismisses that dialog and does
 * nothing else.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v7.app.AlertDialog;
import android.view.View;

class OrderDetailCancelClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    final AlertDialog dialog;

    OrderDetailCancelClickListener(OrderDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }

}
