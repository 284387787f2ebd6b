/*
 * Volley error listener that drops each failed request's error without any reaction.
 */
package com.torrator.tangjiang.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentVolleyErrorListener implements Response.ErrorListener {
	@Override
	public void onErrorResponse(VolleyError error) {
		// 忽略请求错误
	}
}
