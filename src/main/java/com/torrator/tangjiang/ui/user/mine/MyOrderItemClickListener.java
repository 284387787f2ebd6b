/*
 * Opens a detail screen for a tapped order, choosing the screen by the order's ticket type and
 * passing the order id and expo id. The orders list is read through the callback's activity field,
 * and list positions run one above list indexes, so position 1 is orders.get(0).
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrator.tangjiang.ui.first.ETicketDetailActivity;
import com.torrator.tangjiang.ui.first.OrderDetailActivity;

class MyOrderItemClickListener implements AdapterView.OnItemClickListener {
    private final MyOrderListCallback parent;

    MyOrderItemClickListener(MyOrderListCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions past the last order, such as a footer row, are ignored: with 5 orders,
		// position 6 fails the check. Ticket types other than "1" and "2" open nothing.
		if (position < parent.activity.orders.size() + 1) {
			if("1".equals(parent.activity.orders.get(position-1).getTicketType())) {
				Intent intent = new Intent(parent.activity, OrderDetailActivity.class);
				intent.putExtra("orderId", parent.activity.orders.get(position-1).getId());
				intent.putExtra("expoId", parent.activity.orders.get(position-1).getExpoId());
				parent.activity.startActivity(intent);
			} else if("2".equals(parent.activity.orders.get(position-1).getTicketType())) {
				Intent intent = new Intent(parent.activity, ETicketDetailActivity.class);
				intent.putExtra("orderId", parent.activity.orders.get(position-1).getId());
				intent.putExtra("expoId", parent.activity.orders.get(position-1).getExpoId());
				parent.activity.startActivity(intent);
			}
			
		}
	}
}
