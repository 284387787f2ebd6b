/*
 * Turns the server's reply to a feedback submission into a toast or a dialog, chosen by the status
 * code parsed from the response body. A failed network request gets its own toast.
 */
package com.torrator.tangjiang.ui.user;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class FeedbackCallback extends ResultHandler {
	final FeedbackActivity owner;

	FeedbackCallback(FeedbackActivity owner) {
		this.owner = owner;
	}
	@Override
	protected void onSuccess(final String response) {

		Log.d("FeedbackActivity", response);
		// Status 200 thanks the user, 403 opens the update dialog with the raw response, 401 shows
		// the timeout string, and any other code reports failure. The body is parsed again for
		// each test.
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			ToastUtils.showToast(owner, "感谢您的反馈！");

		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(owner, false, response);
		}else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(owner, R.string.timeout);
		} else {
			ToastUtils.showToast(owner, "反馈失败");
		}

	}

	@Override
	protected void onError(final VolleyError error) {
		ToastUtils.showToast(owner, "反馈失败，请检查网络后重试");
	}
}
