/*
 * Cancel button of the payment confirm dialog; it dismisses the dialog stored on the activity,
 * reached through the parent listener.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

class ConfirmPayCancelListener implements View.OnClickListener {
	final ConfirmPayClickListener parent;

	ConfirmPayCancelListener(ConfirmPayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.activity.cancelDialog.dismiss();
	}

}
