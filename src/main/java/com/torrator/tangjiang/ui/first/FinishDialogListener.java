/*
 * Click handler that clears the pressed state of the given text view, dismisses the dialog and
 * then finishes OrderActivity, leaving the order screen.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class FinishDialogListener implements View.OnClickListener {
	final OrderActivity activity;
	final TextView view;
	final AlertDialog dialog;

	FinishDialogListener(OrderActivity activity, TextView view,
			AlertDialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		view.setPressed(false);
		dialog.dismiss();
		activity.finish();
	}

}
