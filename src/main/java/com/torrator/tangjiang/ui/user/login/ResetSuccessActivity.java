/*
 * Final reset step, where the user enters a new password. ResetButtonListener validates the length
 * and calls resetPassword, which sends a PUT through ResetSuccessRequest handled by
 * ResetSuccessResponseListener. loginAfterReset then logs in with the "phone" extra and the new
 * password. It reads passwordInput again, so the box must still hold that password.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入新密码完成重置的界面
 */
public class ResetSuccessActivity extends BaseActivity {

    public static final String TAG = "ResetSuccessActivity";
    private Button confirmButton;
    EditText passwordInput;
    private TitleView titleView;
    private RequestQueue requestQueue;
    /**
     * Filled from the "code" extra in onCreate; null if the extra is missing. No method in this
     * class reads it.
     */
    String code;
    String deviceId;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_success);
        requestQueue = VolleyHelper.getRequestQueue();

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        code = getIntent().getStringExtra("code");
        initViews();
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.reset_success_title);
        titleView.setTitleText("重置密码");
        confirmButton = (Button) findViewById(R.id.reset_button);
        passwordInput = (EditText) findViewById(R.id.success_password);
        // The listener is bound inside initViews, so confirmButton must be looked up before this
        // line.
        confirmButton.setOnClickListener(new ResetButtonListener(this));
    }


    final void resetPassword() {
        // No body is built here; ResetSuccessRequest receives this activity and its
        // package-private fields.
        StringRequest submitRequest = new ResetSuccessRequest(this,
                Request.Method.PUT,
                AppConfig.baseUrl + "/service/app/userController/resetPassword",
                new ResetSuccessResponseListener(this),
                new ResetSuccessErrorListener(this));

        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }

    /**
     * Stays null until loginAfterReset runs.
     */
    private String phone;

    /**
     * 重设密码成功后使用新密码登录
     * 使用ResetSuccessCallback和ResetSuccessTokenSaver两个监听类
     */

    final void loginAfterReset() {
        // The "phone" extra is read again on each call, so a missing extra sends a null loginName.
        phone = getIntent().getStringExtra("phone");
        Map<String, String> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("password", PasswordEncryptor.encrypt(passwordInput.getText().toString()));
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");
        String url = AppConfig.baseUrl + "/service/app/userController/login";
        // The reply goes to ResetSuccessCallback and ResetSuccessTokenSaver.
        RequestUtil.postWithParamsCallback(requestQueue, TAG, url, params, new ResetSuccessCallback(this), new ResetSuccessTokenSaver(this));
    }
}
