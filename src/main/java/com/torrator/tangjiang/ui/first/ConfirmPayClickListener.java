/*
 * Builds and shows the payment confirmation dialog when the pay popup's button is pressed, then
 * closes that popup.
 */
package com.torrator.tangjiang.ui.first;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrator.tangjiang.R;

class ConfirmPayClickListener implements View.OnClickListener {
	final OrderActivity activity;
	final PopupWindow window;

	ConfirmPayClickListener(OrderActivity activity, PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View contentView = activity.getLayoutInflater()
				.inflate(R.layout.pay_dialog, null);
		TextView sure = (TextView) contentView.findViewById(R.id.sure);
		TextView payText = (TextView) contentView.findViewById(
				R.id.pay_text);
		// The message uses the ticket count as displayed and totalPrice unformatted. For example,
		// 2 tickets at 30 each with no fee reads "2 ... 60.0".
		payText.setText("确认购买"
				+ activity.ticketCountView.getText()
						.toString() + "张门票,您将要支付"
				+ activity.totalPrice + "元。\n" + "注意：完成付款后将不能退款");
		TextView cancel = (TextView) contentView.findViewById(
				R.id.cancel);
		sure.setOnClickListener(new ConfirmPayOkListener(this));
		cancel.setOnClickListener(new ConfirmPayCancelListener(this));
		builder.setView(contentView);
		// The dialog is kept on the activity so that ConfirmPayOkListener and
		// ConfirmPayCancelListener, which reach it through this listener, can dismiss it.
		activity.cancelDialog = builder.create();
		activity.cancelDialog.show();
		window.dismiss();
	}

}
