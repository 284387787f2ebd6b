/*
 * Token callback for the order-completed report, handing each received token to
 * PrefsUtils.saveToken under the "user" name.
 */
package com.torrator.tangjiang.ui.first;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class ReportOrderCompletedSaveUserCallback implements StringCallback {
	final OrderActivity activity;
	
	ReportOrderCompletedSaveUserCallback(OrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}

}
