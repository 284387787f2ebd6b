/*
 * Goes from the notification screen to the main screen by starting MainActivity and finishing this
 * activity, so Back does not return here.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.main.MainActivity;

class NotificationHomeClickListener implements View.OnClickListener {

	final NotificationActivity activity;
	
	NotificationHomeClickListener(NotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// go to main page
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
