/*
 * Receives on the main thread the outcome of a comment post, sent by the posting runnable as code
 * 100, and turns the server's status code into user feedback. A 200 closes the comment screen, a
 * 401 sends the user to log in and a 403 opens the update dialog; any other code leaves the screen
 * as it is.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class CommentHandler extends Handler {

	final CommentActivity activity;
	
	CommentHandler(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			String result = (String) msg.obj;
			// Re-enabled before the null check so that a failed request still lets the user try
			// again.
			activity.commentButton.setClickable(true);
			// no body is attached when the request failed
			if (result == null) {
				break;
			}
			Log.d("CommentActivity", result);
			if (GsonParser.parseBaseData(result).getStatusCode() == 200) {
				ToastUtils.showToast(activity, "评论发表成功");
				activity.finish();
			} else if (GsonParser.parseBaseData(result).getStatusCode() == 401) {
				ToastUtils.showToast(activity, R.string.timeout);
				// go to login activity
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else if (GsonParser.parseBaseData(result).getStatusCode() == 403) {
				// show dialog, update app
				UpdateUtil.showUpdateDialog(activity, false, result);
			}
			break;

		default:
			break;
		}
	}
		
	
}
