/*
 * Updates the order screen when a ticket option becomes checked, reading the ticket at the stored
 * position. Type "1" tickets show the count and delivery parts and are priced by delivery mode.
 * Type "2" tickets hide those parts, keep the ticket's description and are priced by count alone.
 * Unchecking, or any other type, changes nothing.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.CompoundButton;

import com.torrator.tangjiang.model.ticket.Ticket;

import java.text.DecimalFormat;
import java.util.List;

class TicketCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final OrderActivity activity;
	final List tickets;
	final int position;

	TicketCheckedListener(OrderActivity activity, List tickets,
			int position) {
		this.activity = activity;
		this.tickets = tickets;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		if (isChecked) {
			if ("1".equals(((Ticket) tickets.get(position)).getType())) {
				activity.orderLineView.setVisibility(View.VISIBLE);
				activity.ticketLayout.setVisibility(View.VISIBLE);
				activity.eTicketIntroView.setVisibility(View.GONE);
				// The price string is parsed to a float and shown as the unit price, e.g. "25"
				// shows ￥25.00.
				activity.unitPrice = Float
						.parseFloat(((Ticket) tickets
								.get(position)).getPrice());
				activity.orderPriceView.setText("￥"
						+ new DecimalFormat("0.00")
								.format(activity.unitPrice));
				// Express mode matches DeliveryCheckedListener: count times price plus the fee,
				// e.g. 25 × 3 + 10 = 85.00.
				if (activity.expressRadio.isChecked()) {
					activity.aboutExpressLayout
							.setVisibility(View.VISIBLE);
					activity.aboutSelfLayout.setVisibility(View.GONE);
					// When the count text is null, a count of 1 is used; otherwise the text must
					// parse as an integer.
					if (activity.ticketCountView.getText() == null) {
						activity.totalPrice = activity.unitPrice
								* Integer.parseInt("1")
								+ Float.parseFloat(activity.expressFee);
					} else {
						activity.totalPrice = activity.unitPrice
								* Integer
										.parseInt(activity.ticketCountView
												.getText().toString())
								+ Float.parseFloat(activity.expressFee);
					}
					activity.totalPriceView
							.setText(new DecimalFormat("0.00")
									.format(activity.totalPrice)
									+ "");
					activity.expressFeeView
							.setVisibility(View.VISIBLE);
				} else {
					activity.aboutExpressLayout
							.setVisibility(View.GONE);
					activity.aboutSelfLayout
							.setVisibility(View.VISIBLE);
					// Self pickup prices by count times unit price, with no fee.
					activity.totalPrice = activity.unitPrice
							* Integer
									.parseInt(activity.ticketCountView
											.getText().toString());
					activity.totalPriceView.setText(new DecimalFormat(
							"0.00").format(activity.totalPrice));
					activity.expressFeeView.setVisibility(View.GONE);
				}
			} else if ("2".equals(((Ticket) tickets.get(position)).getType())) {
				activity.aboutExpressLayout.setVisibility(View.GONE);
				activity.aboutSelfLayout.setVisibility(View.GONE);
				activity.orderLineView.setVisibility(View.GONE);
				activity.ticketLayout.setVisibility(View.GONE);
				activity.eTicketIntroView.setVisibility(View.VISIBLE);
				// The description is kept in eTicketIntro; this listener does not put it into a
				// view itself.
				activity.eTicketIntro = ((Ticket) tickets
						.get(position)).getDescription();
				activity.unitPrice = Float
						.parseFloat(((Ticket) tickets
								.get(position)).getPrice());
				// The count is still read from the count view while its layout is hidden, so it
				// must hold an integer.
				activity.totalPrice = activity.unitPrice
						* Integer.parseInt(activity.ticketCountView.getText()
								.toString());
				activity.totalPriceView.setText(new DecimalFormat("0.00")
						.format(activity.totalPrice));

				activity.expressFeeView.setVisibility(View.GONE);
				activity.orderPriceView.setText("￥"
						+ new DecimalFormat("0.00").format(activity.unitPrice));
			}
		}
	}

}
