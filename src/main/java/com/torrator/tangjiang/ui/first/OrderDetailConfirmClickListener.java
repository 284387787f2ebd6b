/*
 * Confirm handler for a dialog shown by OrderDetailActivity; a click asks the activity to confirm
 * delivery of its current order and then dismisses the dialog.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v7.app.AlertDialog;
import android.view.View;

class OrderDetailConfirmClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    final AlertDialog dialog;

    OrderDetailConfirmClickListener(OrderDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        // activity.order is read at click time, not when the listener was built.
        this.activity.confirmDelivery(activity.order);
        this.dialog.dismiss();
    }

}
