/*
 * Checks the new password's length before submitting. An empty entry, fewer than 6 characters or
 * more than 15 each show a toast, so only lengths 6 to 15 reach submitNewPassword.
 */
package com.torrator.tangjiang.ui.user.login;

import android.view.View;

import com.torrator.tangjiang.util.ToastUtils;

 class UpdatePasswordClickListener implements android.view.View.OnClickListener {
    final UpdatePasswordActivity activity;

    UpdatePasswordClickListener(UpdatePasswordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check counts the field's characters; for example, a five-character entry passes this
        // test and is then rejected as too short.
        if (activity.newPasswordInput.length() == 0) {
            ToastUtils.showToast(activity, "密码不能为空哦");

        } else if (activity.newPasswordInput.length() < 6) {
            ToastUtils.showToast(activity,"密码至少为六位哦！");
        } else if (activity.newPasswordInput.length() > 15) {
            ToastUtils.showToast(activity,"密码不要超过15位哦！");
        } else
        activity.submitNewPassword();
    }
}
