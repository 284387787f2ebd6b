package com.torrator.tangjiang.ui.user.mine;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

/**
 * Receives a token and stores it under the "user" key through PrefsUtils, with the praise screen
 * as the context.
 */
class MyPraiseUserSaveListener implements StringCallback {
	private final MyPraiseActivity activity;

	MyPraiseUserSaveListener(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}
}
