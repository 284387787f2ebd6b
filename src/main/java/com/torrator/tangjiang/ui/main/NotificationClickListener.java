/*
 * Opens the notification screen when the main screen's notification entry is tapped.
 */
package com.torrator.tangjiang.ui.main;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.homepage.NotificationActivity;

class NotificationClickListener implements View.OnClickListener{
	NotificationClickListener(MainActivity act){
		activity=act;
	}
	final MainActivity activity;

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NotificationActivity.class));
	}
}
