/*
 * Lets the user set a new password once the reset code has been accepted, and then logs in with
 * it. The confirm button is wired to ResetConfirmClickListener, which receives this activity;
 * resetPassword and login are left package-visible. resetPassword sends a PUT built by
 * ResetPasswordRequest. login posts the phone number from the Intent together with the encrypted
 * new password. Both requests share the tag "ResetSuccessActivity".
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

import java.util.HashMap;
import java.util.Map;

public class ResetSuccessActivity extends BaseActivity {

    private TitleView titleView;
    private Button confirmButton;
    EditText passwordEditText;
    String verifyCode;
    private String phone;

    private TelephonyManager telephonyManager;

    private RequestQueue requestQueue;

    String deviceId;

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView_reset_success);
        titleView.setTitleImage(R.drawable.ic_left);
        confirmButton = (Button) findViewById(R.id.confirm);
        passwordEditText = (EditText) findViewById(R.id.editText_password_reset);
        confirmButton.setOnClickListener(new ResetConfirmClickListener(this));
    }

    final void resetPassword() {
        // The PUT body is built by ResetPasswordRequest from this activity. verifyCode and
        // passwordEditText are package-visible, so classes in this package can read them.
        StringRequest resetPasswordRequest = new ResetPasswordRequest(ResetSuccessActivity.this, Request.Method.PUT, ApiConfig.baseUrl + "/service/app/userController/resetPassword",
                new ResetPasswordSuccessListener(this), new ResetPasswordErrorListener(this));
        resetPasswordRequest.setTag("ResetSuccessActivity");
        requestQueue.add(resetPasswordRequest);
    }

    final void login() {
        // The phone number is read from the Intent on each call rather than in onCreate, so the
        // phone field stays null until login first runs.
        phone = getIntent().getStringExtra("phone");
        Map<String, String> params = new HashMap<>();
        params.put("loginName", phone);
        // The password is taken from the field at call time, so it is whatever the user has typed
        // when login runs.
        params.put("password", PasswordEncryptor.encrypt(passwordEditText.getText().toString()));
        // These are the same fixed client values that ResetActivity puts in its query strings.
        params.put("channel", "yingyongbao");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "100");
        String loginUrl = ApiConfig.baseUrl + "/service/app/userController/login";
        // Null is passed where UpdatePasswordActivity passes its token, so no token goes with this
        // login.
        HttpRequestHelper.postRequest(requestQueue, "ResetSuccessActivity", loginUrl, params, null,
                new ResetLoginSuccessListener(this), new ResetLoginErrorListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_success);

        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        // This is the "code" extra from the caller, and it is null if none was set.
        verifyCode = getIntent().getStringExtra("code");

        initViews();
    }
}
