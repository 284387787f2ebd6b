/*
 * Shows a short toast with a stored message. When run off the main thread it reposts itself to the
 * main looper, so the toast always appears from the main thread.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
	final Context context;
	final String message;
	
	public ToastRunnable(Context context, String message){
		this.context = context;
		this.message = message;
	}
	
	@Override
	public void run() {
		// 在后台线程运行时交给主线程显示，不为这个线程开一个永不退出的Looper
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this);
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
