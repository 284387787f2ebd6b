/*
 * Holds one application-wide Volley request queue, which init creates once and getRequestQueue
 * returns; getRequestQueue throws until init has run.
 */
package com.torrator.tangjiang.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		if (requestQueue == null) {
			synchronized (VolleyHelper.class) {
				if (requestQueue == null) {
					// Only the context from the first init is used, and later calls reuse this
					// queue.
					requestQueue = Volley.newRequestQueue(context);
				}
			}
		}
		requestQueue.start();
	}

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			throw new RuntimeException("请先初始化mRequestQueue");
		}
		return requestQueue;
	}

}
