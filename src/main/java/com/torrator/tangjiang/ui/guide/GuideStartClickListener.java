/*
 * Handles a tap on the guide's start button: it stores the first-use flag as false, opens
 * MainActivity, and finishes the guide so that Back does not return to it.
 */
package com.torrator.tangjiang.ui.guide;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.util.PrefsUtils;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePageChangeListener pageChangeListener;

	GuideStartClickListener(GuidePageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	@Override
	public void onClick(View v) {
		// The activity is reached through the page-change listener that created this click
		// listener.
		PrefsUtils.saveFirstUseFlag(pageChangeListener.activity, "IsFirstUse210",
				false);
		Intent intent = new Intent(pageChangeListener.activity, MainActivity.class);
		pageChangeListener.activity.startActivity(intent);
		pageChangeListener.activity.finish();
	}

}
