/*
 * Checks the new password's length on the final reset screen and calls
 * ResetSuccessActivity.resetPassword only for 6 to 15 characters; any other length shows a toast.
 */
package com.torrator.tangjiang.ui.user.login;

import android.view.View;

import com.torrator.tangjiang.util.ToastUtils;

class ResetButtonListener implements View.OnClickListener {

    final ResetSuccessActivity activity;
    ResetButtonListener(ResetSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Length 0 gives the empty message, 1 to 5 the too-short message, and 16 or more the
        // too-long one. For example, 3 is too short and 15 resets. The last condition always holds
        // when reached.
        int passwordLength = activity.passwordInput.getText().toString().length();
        if (passwordLength == 0) {
            ToastUtils.showToast(activity, "密码不能为空哦！");
        } else if (passwordLength < 6) {
            ToastUtils.showToast(activity, "密码至少为六位哦！");
        } else if (passwordLength > 15) {
            ToastUtils.showToast(activity, "密码不要超过15位哦！");
        } else if (passwordLength > 5 && passwordLength < 16) {
            activity.resetPassword();
        }
    }
}
