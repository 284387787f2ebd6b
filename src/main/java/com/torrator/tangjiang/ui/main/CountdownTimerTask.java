/*
 * Decrements the splash countdown once per tick on the Timer thread. It posts MSG_COUNTDOWN so the
 * skip label is updated on the main thread.
 */
package com.torrator.tangjiang.ui.main;

import android.os.Message;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask{
	CountdownTimerTask(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;

	@Override
	public void run() {
		// LoadingHandler reads the field again rather than arg1, so both carry the same value.
		activity.countdown--;
		Message msg = Message.obtain();
		msg.what = LoadingActivity.MSG_COUNTDOWN;
		msg.arg1 = activity.countdown;
		activity.handler.sendMessage(msg);
	}
}
