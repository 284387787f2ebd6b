/*
 * Passes each token handed back by a request callback to PrefsUtils, which saves it under the user
 * preferences name.
 */
package com.torrator.tangjiang.ui.homepage;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class DetailTokenSaver implements StringCallback {

	final DetailActivity activity;
	
	DetailTokenSaver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}

}
