/*
 * Guards the share action on the detail screen: a user with no stored token is told to log in and
 * sent to the login screen, and a logged-in user gets the share popup anchored to the tapped view.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.ToastUtils;

class DetailActionClickListener implements View.OnClickListener {

	final DetailActivity activity;
	
	DetailActionClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.token.equals("")) {
			// go to login activity
			ToastUtils.showToast(activity, R.string.login_first);
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			activity.showSharePopup(v);
		}
	}

}
