package com.torrator.tangjiang.ui.main;

import android.view.View;

/**
 * Skips the remaining ad countdown and opens MainActivity.
 */
class SkipClickListener implements View.OnClickListener{
	SkipClickListener(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;

	@Override
	public void onClick(View v) {
		activity.startMain();
	}
}
