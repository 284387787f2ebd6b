/*
 * OK button of the payment confirm dialog. It refuses a zero total and otherwise converts the
 * total to cents and starts payment; in both cases the dialog then closes.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.torrator.tangjiang.util.ToastUtils;

import java.text.DecimalFormat;

class ConfirmPayOkListener implements View.OnClickListener {
	final ConfirmPayClickListener parent;

	ConfirmPayOkListener(ConfirmPayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// The zero check reads the displayed total, while the amount sent comes from the
		// totalPrice field.
		if (Float.parseFloat(parent.activity.totalPriceView.getText()
				.toString()) == 0) {
			ToastUtils.showToast(parent.activity, "此票无须付款");
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			// Cents come from formatting to two decimals and dropping the point: 12.5 becomes
			// "12.50", then 1250.
			int payMoney = Integer
					.parseInt(df
							.format(Float
									.parseFloat(parent.activity.totalPrice + ""))
							.replace(".", ""));
			parent.activity
					.startWxPay(2, payMoney,
							parent.activity.tickets,
							parent.activity.submitOrderButton);
		}
		parent.activity.cancelDialog.dismiss();
	}

}
