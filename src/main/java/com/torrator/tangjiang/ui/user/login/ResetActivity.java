/*
 * First step of password reset, where the user enters a phone number, asks for a code, then
 * submits the SMS code. The code button validates the phone and calls requestCode, which queries
 * isRegistered and passes the reply to ResetCheckListener. The reset button calls verifyCode,
 * which sends the phone and code to checkMessageCode and hands the reply to ResetVerifyListener.
 * The inputs, the get-code button, the queue and deviceId are package-private, within reach of
 * those listeners. Every request carries TAG, and onStop cancels pending ones.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PhoneUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

public class ResetActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ResetActivity";
    EditText phoneInput;
    EditText codeInput;
    private Button resetButton;
    private TitleView titleView;
    Button getCodeButton;
    RequestQueue requestQueue;
    String deviceId;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        requestQueue = VolleyHelper.getRequestQueue();

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        initViews();
        bindClickListeners();
    }

    /**
     * 设置点击事件处理代码
     */
    private void bindClickListeners() {
        resetButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.reset_title);
        // titleView must be looked up before its text is set; the other lookups could come in any
        // order.
        titleView.setTitleText("重置密码");
        resetButton = (Button) findViewById(R.id.reset_to);
        getCodeButton = (Button) findViewById(R.id.reset_get_code);
        phoneInput = (EditText) findViewById(R.id.reset_phone);
        codeInput = (EditText) findViewById(R.id.reset_code);
    }


    /**
     * 在这个activity里的各个点击事件的处理：获取验证码，校验验证码
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_get_code:
                // The empty check runs before the format check so an empty box gets its own
                // message.
                if (phoneInput.getText().toString().length() == 0) {
                    ToastUtils.showToast(ResetActivity.this, "手机号码不能为空");
                } else if (!PhoneUtil.isValidPhone(phoneInput.getText().toString())) {
                    ToastUtils.showToast(ResetActivity.this, "这个不是手机号啊");
                } else {
                    requestCode();
                }
                break;
            case R.id.reset_to:
                // No local checks are made; an empty phone or code is sent as is, and an empty
                // code gives "&checkCode=".
                verifyCode();
                break;
        }
    }


    /**
     * 检测手机号有没有注册,使用ResetCheckListener监听类
     */
    protected void requestCode() {
        // Same isRegistered query as the login and register screens, with the phone and device id
        // encoded.
        String url = AppConfig.baseUrl + "/service/app/userController/isRegistered?" +
                "loginName=" + Uri.encode(phoneInput.getText().toString()) +
                "&channel=anzhi" +
                "&deviceId=" + Uri.encode(deviceId) +
                "&source=20" +
                "&appType=1" +
                "&versionCode=210";
        StringRequest submitRequest = new StringRequest(
                Request.Method.GET,
                url,
                new ResetCheckListener(this),
                new ResetCheckErrorListener(this));
        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }

    /**
     * 验证手机短信验证码，已使用ResetVerifyListener监听类
     */
    private void verifyCode() {
        String loginName = phoneInput.getText().toString();
        String messageCode = codeInput.getText().toString();

        // The code is sent as checkCode. For example, code "123456" produces "&checkCode=123456"
        // between loginName and channel.
        String url = AppConfig.baseUrl + "/service/app/userController/checkMessageCode" +
                "?loginName=" + Uri.encode(loginName) +
                "&checkCode=" + Uri.encode(messageCode) +
                "&channel=anzhi" +
                "&deviceId=" + Uri.encode(deviceId) +
                "&source=20" +
                "&appType=1" +
                "&versionCode=210";
        // ResetVerifyErrorListener receives Volley errors such as timeouts.
        StringRequest submitRequest = new StringRequest(
                Request.Method.GET,
                url,
                new ResetVerifyListener(this),
                new ResetVerifyErrorListener(this));
        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }

    /**
     * 重设密码的请求应该在这个activity开启的时候才允许
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the registration check and the code check if either is still pending.
        requestQueue.cancelAll(TAG);
    }
}
