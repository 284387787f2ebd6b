/*
 * Volley string request carrying a password reset from ResetSuccessActivity. Its form takes the
 * login name from the launching intent's "phone" extra, the code kept on the screen and the new
 * password encrypted through PasswordEncryptor. It adds the device id and fixed client fields, all
 * read when Volley sends the request.
 */
package com.torrator.tangjiang.ui.user.login;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.torrator.tangjiang.util.PasswordEncryptor;

import java.util.HashMap;
import java.util.Map;

 class ResetSuccessRequest extends StringRequest {
    final ResetSuccessActivity activity;

    ResetSuccessRequest(ResetSuccessActivity activity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // If the intent has no "phone" extra, this value is null.
        map.put("loginName", activity.getIntent().getStringExtra("phone"));
        map.put("password", PasswordEncryptor.encrypt(activity.passwordInput.getText().toString()));
        map.put("checkCode", activity.code);
        map.put("channel", "anzhi");
        map.put("deviceId", activity.deviceId);
        map.put("source", "20");
        map.put("appType", "1");
        map.put("versionCode", "210");
        return map;
    }




}
