/*
 * Runs the splash steps on the main thread. The delayed MSG_GUIDE and MSG_AD come from onCreate,
 * MSG_MAIN from startAdCountdown when there is no ad, and MSG_COUNTDOWN from CountdownTimerTask.
 */
package com.torrator.tangjiang.ui.main;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler{
	LoadingHandler(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case LoadingActivity.MSG_GUIDE:
				activity.startGuide();
				break;
			case LoadingActivity.MSG_MAIN:
				activity.startMain();
				break;
			case LoadingActivity.MSG_AD:
				activity.startAdCountdown();
				break;
			case LoadingActivity.MSG_COUNTDOWN:
				// The label shows the current field value, for example "跳过\n4" after the first
				// second.
				activity.skipText.setText("跳过\n" + activity.countdown);
				break;
		}
		super.handleMessage(msg);
	}
}
