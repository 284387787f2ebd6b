/*
 * Receives a token and stores it under the "user" key through PrefsUtils, with the order screen as
 * the context.
 */
package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class MyOrderUserSaveListener implements StringCallback {
	private final MyOrderActivity activity;

	MyOrderUserSaveListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}
}
