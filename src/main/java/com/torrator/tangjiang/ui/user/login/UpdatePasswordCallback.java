/*
 * Handles the answer to a password change. A 200 status confirms and closes the screen, and 403
 * opens the update dialog. A 401 status shows the timeout string and opens the login screen, and
 * any other status is read as a wrong old password. A network error takes no action.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class UpdatePasswordCallback extends ResultHandler {
    final UpdatePasswordActivity activity;

    UpdatePasswordCallback(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String s) {
        Log.d("UpdatePasswordActivity", s);
        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "修改成功");
            activity.finish();
        }else if (GsonParser.parseBaseData(s).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, s);
        }else if (GsonParser.parseBaseData(s).getStatusCode() == 401) {
            ToastUtils.showToast(activity,R.string.timeout);
            // The password screen is not finished here, so it stays beneath the login screen.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            ToastUtils.showToast(activity, "原始密码输入有误，请检查！");
        }


    }


    @Override
    protected void onError(VolleyError error) {



    }
}
