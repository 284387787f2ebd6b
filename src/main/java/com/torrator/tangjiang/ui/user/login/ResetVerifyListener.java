/*
 * Handles the reply to the verification-code check during a password reset. Status 200 opens
 * ResetSuccessActivity with the entered code and phone as the "code" and "phone" extras, then
 * closes the reset screen. Any other status picks a message to show instead.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class ResetVerifyListener implements Response.Listener<String>{

    final ResetActivity activity;

    ResetVerifyListener(ResetActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(String s) {
        Log.d("ResetActivity", s);
        if(GsonParser.parseBaseData(s).getStatusCode() == 200) {
            Intent intent = new Intent(activity, ResetSuccessActivity.class);
            intent.putExtra("code", activity.codeInput.getText().toString());
            intent.putExtra("phone", activity.phoneInput.getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }else{
            // The empty-input test comes first. An empty code field therefore always shows the
            // empty-code toast, even when the server answered 403.
            if(activity.codeInput.getText().toString().length() == 0){
                ToastUtils.showToast(activity, "验证码不能为空");
            }else if(GsonParser.parseBaseData(s).getStatusCode() == 403){
                UpdateUtil.showUpdateDialog(activity, false, s);
            }else{
                ToastUtils.showToast(activity, "验证码输入有误");
            }
        }
    }
}
