/*
 * Success callback for a ticket-list request in OrderActivity. It hides the loading background,
 * stores the returned tickets on the activity and then loads the express fee. Status 403 shows the
 * update dialog.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class AddressFeeListener implements Response.Listener<String> {
	final OrderActivity activity;

	AddressFeeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.d("OrderActivity", response);
		if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
			activity.loadingBackground.setVisibility(View.INVISIBLE);
		}
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.tickets = GsonParser.parseTicketData(response).getData()
					.getResultList();
			// An empty list stops the chain here, so no fee request follows and no ticket options
			// are built.
			if (activity.tickets.size() != 0) {
				activity.loadExpressFee();
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

}
