package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

/**
 * Receives a token and saves it under the "user" key through PrefsUtils, with the production
 * screen as the context.
 */
class MyProductionUserSaveListener implements StringCallback {
	final MyProductionActivity activity;

	MyProductionUserSaveListener(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}
}
