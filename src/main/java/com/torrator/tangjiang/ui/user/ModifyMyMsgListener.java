package com.torrator.tangjiang.ui.user;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

/**
 * Handles the response to saving the edited profile. Each branch re-parses the body, and a status
 * other than 200, 403 or 401 does nothing beyond closing the progress dialog.
 */
class ModifyMyMsgListener extends ResultHandler {
    final ModifyMyMsgActivity activity;

    ModifyMyMsgListener(ModifyMyMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("ModifyMyMsgActivity", response);
        // The dialog is null when none was shown (a head that could not be saved is sent as the
        // default path without one).
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (GsonParser.parseMessage(response).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "修改成功");
            // The local profile is written only after the server reports 200, so the stored values
            // match what was accepted. The third value is passed as an empty string.
            PrefsUtils.saveProfile(activity, "user",
                    activity.selectedSex,activity.nicknameEdit.getText().toString(),
                    "",activity.collegeText.getText().toString());
            activity.finish();
        }else if (GsonParser.parseMessage(response).getStatusCode() == 403){
            // A 403 opens the update dialog in its non-forced mode, passing the raw response body.
            UpdateUtil.showUpdateDialog(activity,false,response);
        }else if (GsonParser.parseMessage(response).getStatusCode() == 401) {
            ToastUtils.showToast(activity, R.string.timeout);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // The dialog may not exist when the request fails, so it is checked before dismissing.
        if(activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
        ToastUtils.showToast(activity, "网络连接超时，请检查您的网络！");
    }
}
