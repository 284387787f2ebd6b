/*
 * Closes the delete confirmation dialog held by MyProductionActivity without deleting anything.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.view.View;

class MyProductionCancelListener implements View.OnClickListener {

    private final MyProductionActivity activity;

    MyProductionCancelListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
