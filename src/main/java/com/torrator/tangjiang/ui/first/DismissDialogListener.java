/*
 * Click handler that only dismisses the dialog it was given; the stored activity plays no part in
 * the click.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final OrderActivity activity;
	final AlertDialog dialog;

	DismissDialogListener(OrderActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
