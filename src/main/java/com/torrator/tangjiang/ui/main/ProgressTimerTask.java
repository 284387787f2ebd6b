package com.torrator.tangjiang.ui.main;

import java.util.TimerTask;

/**
 * Advances the splash progress ring by 2 every 100 ms and opens MainActivity when it reaches
 * exactly 100.
 */
class ProgressTimerTask extends TimerTask{
	ProgressTimerTask(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;
	@Override
	public void run() {
		activity.progress+=2;
		activity.progressBar.setProgress(activity.progress);
		// 进度条走完后直接进入首页
		if(activity.progress==100) {
				activity.startMain();
		}
	}
}
