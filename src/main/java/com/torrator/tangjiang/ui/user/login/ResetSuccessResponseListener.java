/*
 * Handles the reset answer. A 200 status starts the follow-up login and confirms the change, 403
 * opens the update dialog, and other statuses ask the user to retry.
 */
package com.torrator.tangjiang.ui.user.login;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

 class ResetSuccessResponseListener implements Response.Listener<String> {
    final ResetSuccessActivity activity;

    ResetSuccessResponseListener(ResetSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {

        Log.d("ResetSuccessActivity", s);
        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
            // The toast does not wait for the login; both start in this call, and the login's
            // answer arrives later.
            activity.loginAfterReset();
            ToastUtils.showToast(activity, "修改完成");
        } else if (GsonParser.parseBaseData(s).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, s);
        } else {
            ToastUtils.showToast(activity, "修改失败，请重试");
        }
    }




}
