package com.torrator.tangjiang.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String message;
	
	ToastRunnable(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	@Override
	public void run() {
		Looper.prepare();// 给这个即将运行的toast增加一个Looper
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		Looper.loop();// 使toast显示
	}
}
