/*
 * Reports whether the active network exists and is connected. A missing ConnectivityManager or no
 * active network counts as offline.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 判断网络是否可用
	 * @param context 上下文
	 * @return 有已连接的网络时为 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
