/*
 * Shows text through one shared toast, changing its text when the toast already exists, and
 * schedules a cancel two seconds after each show.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
	static Toast toast;
	private static Handler handler = new Handler();
	private static int duration = 2 * 1000;
	private static Runnable dismissRunnable = new ToastDismissTask();

	public static void showToast(Context context, String text) {
		if (null == text) {
			text = "未知问题";
		}
		// Removing the pending cancel first restarts the two-second timer on every call, so rapid
		// calls don't hide the new text early.
		handler.removeCallbacks(dismissRunnable);

		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		handler.postDelayed(dismissRunnable, duration);
		toast.show();
	}

	public static void showToast(Context context, int id) {
		String text = context.getResources().getString(id);
		showToast(context, text);
	}
}
