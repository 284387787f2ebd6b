/*
 * Saves each token received through the callback under the user preferences name, using the same
 * call as DetailTokenSaver.
 */
package com.torrator.tangjiang.ui.homepage;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class DetailUserTokenSaver implements StringCallback {

	final DetailActivity activity;
	
	DetailUserTokenSaver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onToken(String token) {
		PrefsUtils.saveToken(activity, "user", token);
	}

}
