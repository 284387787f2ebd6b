package com.torrator.tangjiang.ui.first;

import android.view.View;

/**
 * Submit button opens the cancel dialog instead of ordering directly.
 */
class OrderSubmitClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderSubmitClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showCancelDialog();
	}

}
