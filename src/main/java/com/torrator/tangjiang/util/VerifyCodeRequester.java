/*
 * Builds a GET URL from the phone number, option type, device id and fixed client parameters, then
 * queues a string request whose success goes to VerifyCodeListener.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public class VerifyCodeRequester {

	public static void requestVerifyCode(TextView textView, String url,
			final Context context, String loginPhoneNumber, String optionType,
			String TAG, RequestQueue requestQueue, String IMEI) {
		StringBuffer sb = new StringBuffer(url);
		// Values are appended as given, with no encoding, and url must not already have a query
		// string because ? is added here.
		sb.append("?loginName=" + loginPhoneNumber);
		sb.append("&optionType=" + optionType);
		sb.append("&channel=anzhi");
		sb.append("&deviceId=" + IMEI);
		sb.append("&source=20");
		sb.append("&appType=1");
		sb.append("&versionCode=210");
		StringRequest request = new StringRequest(Method.GET, sb.toString(),
				new VerifyCodeListener(context), new SilentVolleyErrorListener());
		// The tag lets callers cancel this request with cancelAll(TAG).
		request.setTag(TAG);
		requestQueue.add(request);
	}
}
