/*
 * Changes the signed-in user's password. onCreate gets the shared Volley queue, the "user"
 * preferences and the device id, and wires the submit button to UpdatePasswordClickListener.
 * onResume reloads the saved token each time the screen comes forward. updatePassword posts the
 * stored login name with both passwords encrypted and sends that token alongside. The request is
 * tagged "UpdatePasswordActivity" so that onStop can cancel it.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity {

    private TitleView titleView;
    private EditText currentPasswordEditText;
    EditText newPasswordEditText;
    private Button submitButton;

    private RequestQueue requestQueue;
    private SharedPreferences preferences;
    private String deviceId;
    private String token;

    private void setListeners() {
        submitButton.setOnClickListener(new UpdatePasswordClickListener(this));
    }

    final void updatePassword() {
        // get loginName
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        // This local shadows the preferences field but opens the same "user" file. A missing
        // loginName becomes an empty string rather than null.
        String loginName = preferences.getString("loginName", "");
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // Both the new and the current password pass through PasswordEncryptor.encrypt, and
        // neither field is checked for being empty first.
        params.put("password", PasswordEncryptor.encrypt(newPasswordEditText.getText().toString()));
        params.put("currentPassword", PasswordEncryptor.encrypt(currentPasswordEditText.getText().toString()));
        params.put("channel", "yingyongbao");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "100");
        // The token read in onResume goes in the fifth argument. If none was saved it is an empty
        // string, not the null that the other screens pass.
        HttpRequestHelper.postRequest(requestQueue, "UpdatePasswordActivity", ApiConfig.baseUrl + "/service/app/userController/updatePassword", params,
                token, new UpdatePasswordSuccessListener(this), new UpdatePasswordErrorListener(this));
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView_changePassword);
        titleView.setTitleImage(R.drawable.ic_change_password);
        currentPasswordEditText = (EditText) findViewById(R.id.editText_currentPassword);
        newPasswordEditText = (EditText) findViewById(R.id.editText_newPassword);
        submitButton = (Button) findViewById(R.id.submit_password_change);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        requestQueue = VolleyHelper.getRequestQueue();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is re-read on every resume, so a token saved while this screen was in the
        // background is used by the next submit.
        token = preferences.getString("token", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a still-pending password update by its tag when the screen stops, so Volley
        // delivers no reply for it.
        requestQueue.cancelAll("UpdatePasswordActivity");
    }
}
