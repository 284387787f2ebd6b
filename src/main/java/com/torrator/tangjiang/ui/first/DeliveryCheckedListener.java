/*
 * Recomputes the order total when the user switches between self pickup and express delivery. It
 * swaps the matching layouts and shows the fee view only for express; any other id changes
 * nothing.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.RadioGroup;

import com.torrator.tangjiang.R;

import java.text.DecimalFormat;

class DeliveryCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final OrderActivity activity;

	DeliveryCheckedListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
			case R.id.self :
				activity.aboutExpressLayout
						.setVisibility(View.GONE);
				activity.aboutSelfLayout.setVisibility(View.VISIBLE);
				// The self pickup total is unit price times the displayed count, e.g. 30.0 × 2 =
				// 60.00. The count text must parse as an integer.
				activity.totalPrice = activity.unitPrice
						* Integer
								.parseInt(activity.ticketCountView
										.getText()
										.toString());
				activity.totalPriceView
						.setText(new DecimalFormat("0.00")
								.format(activity.totalPrice)
								+ "");
				activity.expressFeeView
						.setVisibility(View.GONE);
				break;
			case R.id.express :
				activity.aboutExpressLayout
						.setVisibility(View.VISIBLE);
				activity.aboutSelfLayout
						.setVisibility(View.GONE);
				// Express adds the stored fee string, e.g. 30.0 × 2 + 8 = 68.00. expressFee must
				// already be loaded and numeric, or parseFloat throws.
				activity.totalPrice = activity.unitPrice
						* Integer
								.parseInt(activity.ticketCountView
										.getText()
										.toString())
						+ Float.parseFloat(activity.expressFee);
				activity.totalPriceView
						.setText(new DecimalFormat("0.00")
								.format(activity.totalPrice)
								+ "");
				activity.expressFeeView
						.setVisibility(View.VISIBLE);
				break;
		}
	}
}
