/*
 * Runs as the second step after the ticket list loads. On 200 it stores the express fee string and
 * only then builds the ticket options, since their checked handlers read that fee. Status 403
 * shows the update dialog.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class OrderFeeListener implements Response.Listener<String> {
	final OrderActivity activity;

	OrderFeeListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.d("OrderActivity", response);
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			activity.expressFee = GsonParser.parseExpressData(response)
					.getData();
			activity.addTicketOptions(activity.tickets);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

}
