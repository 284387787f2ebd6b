/*
 * Checks the new password length on UpdatePasswordActivity before calling updatePassword: 0
 * characters gives the empty toast, fewer than 6 or more than 15 give their own toasts, and 6 to
 * 15 submit.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

import com.torrator.tangjiang.util.ToastUtils;

// 检查新密码长度后提交修改
class UpdatePasswordClickListener implements View.OnClickListener {
	final UpdatePasswordActivity activity;

	UpdatePasswordClickListener(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int length = activity.newPasswordEditText.getText().toString().length();
		if (length == 0) {
			ToastUtils.showToast(activity, "密码不能为空哦");
		} else if (length < 6) {
			ToastUtils.showToast(activity, "密码至少为六位哦！");
		} else if (length > 15) {
			ToastUtils.showToast(activity, "密码不要超过15位哦！");
		} else {
			activity.updatePassword();
		}
	}
}
