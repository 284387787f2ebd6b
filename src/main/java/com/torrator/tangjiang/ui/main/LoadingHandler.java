package com.torrator.tangjiang.ui.main;

import android.os.Handler;
import android.os.Message;

/**
 * Created during LoadingActivity construction, so messages run on the main thread. The codes match
 * the MSG_ constants in LoadingActivity.
 */
class LoadingHandler extends Handler{
	LoadingHandler(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				activity.startGuide();
				break;
			case 1001:
				activity.startMain();
				break;
			case 1002:
				activity.startAdCountdown();
				break;
			case 1003:
				// Reads the countdown field directly. The arg1 in the message is not used.
				activity.skipText.setText("跳过\n" + activity.countdown);
				break;
		}
		super.handleMessage(msg);
	}
}
