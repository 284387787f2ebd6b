/*
 * Checks the new password length on ResetSuccessActivity before calling resetPassword: it must be
 * 6 to 15 characters, so 5 gives the too-short toast and 16 the too-long one.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

import com.torrator.tangjiang.util.ToastUtils;

// 检查新密码长度后重置密码
class ResetConfirmClickListener implements View.OnClickListener {
	final ResetSuccessActivity activity;

	ResetConfirmClickListener(ResetSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int length = activity.passwordEditText.getText().toString().length();
		if (length == 0) {
			ToastUtils.showToast(activity, "密码不能为空哦！");
		} else if (length < 6) {
			ToastUtils.showToast(activity, "密码至少为六位哦！");
		} else if (length > 15) {
			ToastUtils.showToast(activity, "密码不要超过15位哦！");
		} else {
			activity.resetPassword();
		}
	}
}
