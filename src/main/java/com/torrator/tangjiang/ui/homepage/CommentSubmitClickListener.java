/*
 * Checks the typed comment when the submit button is pressed and either starts the post or says
 * why it cannot. With no token the user is sent to log in; otherwise the trimmed text must be 1 to
 * 300 characters long.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.ToastUtils;

class CommentSubmitClickListener implements View.OnClickListener {

	final CommentActivity activity;
	
	CommentSubmitClickListener(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Disabled at once to block double submits; every path below but the submit enables it again.
		activity.commentButton.setClickable(false);
		activity.commentText = activity.commentInput.getText().toString();
		// Only this trimmed copy is measured, but the untrimmed commentText is what gets posted;
		// for example "  hi  " passes with a length of 2.
		String content = activity.commentText.trim();
		if (activity.token.equals("")) {
			// go to login activity
			activity.commentButton.setClickable(true);
			ToastUtils.showToast(activity, R.string.login_first);
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			if (activity.token.length() > 0 && content.length() > 0 && content.length() <= 300) {
				// send request
				activity.submitComment();
			} else if (activity.token.length() > 0 && content.length() > 300){
				activity.commentButton.setClickable(true);
				ToastUtils.showToast(activity, "评论内容不要超过300字哦！");
			} else {
				activity.commentButton.setClickable(true);
				ToastUtils.showToast(activity, "评论内容不要为空哦！");
			}
		}
	}

}
