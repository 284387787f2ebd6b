/*
 * Token callback for the order update; each received token goes to PrefsUtils.saveToken under the
 * "user" name.
 */
package com.torrator.tangjiang.ui.first;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class UpdateOrderSaveUserCallback implements StringCallback {
	final OrderActivity activity;

	UpdateOrderSaveUserCallback(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}

}
