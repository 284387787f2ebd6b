/*
 * Validates the feedback text before sending it. The text must be non-empty, 10 to 300 characters
 * long and free of emoji; only then does the owner submit it and close.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

import com.torrator.tangjiang.util.EmojiChecker;
import com.torrator.tangjiang.util.ToastUtils;

class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity owner;

	FeedbackSubmitListener(FeedbackActivity owner) {
		this.owner = owner;
	}

	public void onClick(View v) {

		// The checks run in order, so 5 characters gets the ten-character toast and 301 characters
		// gets the limit toast. Each failure leaves the screen open.
		if (owner.contentEdit.getText().toString().length() == 0) {
			ToastUtils.showToast(owner, "反馈内容不能为空哦！");
		} else if (owner.contentEdit.getText().toString().length() < 10) {
			ToastUtils.showToast(owner, "反馈至少十个字哦！");
		} else if (owner.contentEdit.getText().toString().length() > 300) {
			ToastUtils.showToast(owner, "反馈不要超过300个字哦！");
		} else {
			if (EmojiChecker.containsEmoji(owner.contentEdit.getText().toString())) {
				ToastUtils.showToast(owner, "反馈不要有表情字符哦！");
			} else {
				owner.submitFeedback();
				owner.finish();
			}
		}
	}
}
