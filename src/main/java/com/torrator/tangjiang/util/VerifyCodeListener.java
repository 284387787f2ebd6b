/*
 * Handles a verification-code response by showing a short success toast only when the parsed
 * status code is 200; any other code shows nothing.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

final class VerifyCodeListener implements Response.Listener<String> {
	final Context context;

	VerifyCodeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(String response) {
		if (GsonParser.parseMessage(response).getStatusCode() == 200) {
			Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
		}
	}
}
