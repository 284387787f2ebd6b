package com.torrator.tangjiang.ui.first;

import android.view.View;

/**
 * The title bar's back button opens the cancel dialog instead of leaving directly.
 */
class OrderBackClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderBackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Nothing is closed here; only the cancel dialog is shown.
		activity.showCancelDialog();
	}

}
