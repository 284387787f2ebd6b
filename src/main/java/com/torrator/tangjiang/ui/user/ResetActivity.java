/*
 * Handles the first step of a password reset: the user enters a phone number, asks for a code,
 * then submits that code for checking. The send-code button checks the number locally before
 * checkRegistered asks the server whether that login name exists. The next button sends the phone
 * and code through checkMessageCode with no local checks. Both calls are plain GET requests whose
 * query string also carries the device id read in onCreate plus fixed channel, source, appType and
 * versionCode values. Both are tagged "ResetActivity" so that onStop can cancel them.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.util.PhoneUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class ResetActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private Button nextButton;
    Button sendCodeButton;
    EditText phoneEditText, codeEditText;

    RequestQueue requestQueue;
    String deviceId;
    private TelephonyManager telephonyManager;

    private void setListeners() {
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView_reset);
        titleView.setTitleImage(R.drawable.ic_left);
        nextButton = (Button) findViewById(R.id.next_step);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        phoneEditText = (EditText) findViewById(R.id.editText_phoneNumber);
        codeEditText = (EditText) findViewById(R.id.editText_code);
    }

    private void checkMessageCode() {
        String loginName = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        // Field text is joined into the URL exactly as typed. An empty code field still sends
        // checkCode with nothing after it, because nothing checks the field first.
        String url = ApiConfig.baseUrl + "/service/app/userController/checkMessageCode?" +
                "loginName=" + loginName + "&" +
                    "checkCode=" + code + "&"
                    + "channel=yingyongbao&"
                    + "deviceId=" + deviceId + "&"
                    + "source=20"+"&"
                    + "appType=1&"
                    + "versionCode=100";
        // The result is handled by the CheckMessageCode listeners, which are given this activity.
        StringRequest request = new StringRequest(Request.Method.GET, url, new CheckMessageCodeSuccessListener(this), new CheckMessageCodeErrorListener(this));
        request.setTag("ResetActivity");
        requestQueue.add(request);
    }

    protected void checkRegistered() {
        String loginName = phoneEditText.getText().toString();
        // This query carries the same fixed channel, source, appType and versionCode values as
        // checkMessageCode.
        String url = ApiConfig.baseUrl + "/service/app/userController/isRegistered?" +
                "loginName=" + loginName + "&" +
                "channel=yingyongbao&" +
                "deviceId=" + deviceId + "&" +
                "source=20" + "&" +
                "appType=1&" +
                "versionCode=100";
        // The answer goes to the IsRegistered listeners, which receive this activity.
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, new IsRegisteredSuccessListener(this), new IsRegisteredErrorListener(this));
        getRequest.setTag("ResetActivity");
        requestQueue.add(getRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                // Each failed check shows a toast and breaks out of the switch, so checkRegistered
                // runs only for a non-empty number that PhoneUtil.isValidPhone accepts. For
                // example, an empty field shows "phone number cannot be empty" and sends nothing.
                if (phoneEditText.getText().toString().length() == 0) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                    break;
                }
                if (!PhoneUtil.isValidPhone(phoneEditText.getText().toString())) {
                    ToastUtils.showToast(this, "这个不是手机号啊");
                    break;
                }
                checkRegistered();
                break;
            // No validation happens on this path: whatever is in the phone and code fields is
            // sent.
            case R.id.next_step:
                checkMessageCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is read once here and reused in every query string this screen builds.
        deviceId = telephonyManager.getDeviceId();

        initViews();
        setListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending GET requests by their shared tag when the screen stops.
        requestQueue.cancelAll("ResetActivity");
    }
}
