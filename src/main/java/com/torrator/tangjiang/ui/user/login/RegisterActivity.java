/*
 * Registration screen that collects a phone number, SMS code and password, and requires the
 * agreement box to be ticked. The code button validates the phone and calls checkPhoneRegistered,
 * whose GET reply goes to RegisterCheckPhoneListener. The register button validates every field
 * and calls submitRegistration, which posts a RegisterRequest built from this activity.
 * loginAfterRegister logs in with the same phone and password from the inputs. Package-private
 * fields are within reach of the listener and request classes of this package. All requests carry
 * TAG, and onStop cancels them.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.Register2Activity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.PhoneUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "RegisterActivity";

    RequestQueue requestQueue;
    Button codeButton;
    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    private CheckBox agreementBox;
    private TextView agreementText;
    private Button registerButton;
    private TitleView titleView;
    /**
     * Neither read nor written in this class; it stays zero until something else in the package
     * sets it.
     */
    int registeredUserId;

    /**
     * Null when getDeviceId has no id; it then goes into the query as "null" and into the login
     * params as a null value.
     */
    String deviceId;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        requestQueue = VolleyHelper.getRequestQueue();

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        initViews();
        bindClickListeners();
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.register_title);
        registerButton = (Button) findViewById(R.id.register);
        codeButton = (Button) findViewById(R.id.get_register_code);
        phoneInput = (EditText) findViewById(R.id.register_phone);
        passwordInput = (EditText) findViewById(R.id.register_password);
        codeInput = (EditText) findViewById(R.id.register_code);
        agreementBox = (CheckBox) findViewById(R.id.agreement);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        titleView.setTitleText("注册");
    }

    /**
     * 设置点击事件处理代码
     */
    private void bindClickListeners() {
        registerButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * 检测当前手机号是否已经注册,使用RegisterCheckPhoneListener监听类
     */
    protected void checkPhoneRegistered() {
        // Same isRegistered query as LoginActivity.checkRegistered, with the phone and device id
        // encoded.
        String url = AppConfig.baseUrl + "/service/app/userController/isRegistered" + "?loginName="
                + Uri.encode(phoneInput.getText().toString())
                + "&channel=anzhi"
                + "&deviceId=" + Uri.encode(deviceId)
                + "&source=20"
                + "&appType=1"
                + "&versionCode=210";
        // RegisterTimeoutListener receives Volley errors for this check.
        StringRequest submitRequest = new StringRequest(
                Request.Method.GET,
                url,
                new RegisterCheckPhoneListener(this),
                new RegisterTimeoutListener(this));
        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }


    /**
     * 点击提交注册信息按钮，使用RegisterCodeListener监听类
     */
    public void submitRegistration() {
        // No params are built here; RegisterRequest receives this activity, so what it sends comes
        // from that class and this activity's inputs.
        StringRequest submitRequest = new RegisterRequest(
                this,
                Request.Method.POST,
                AppConfig.baseUrl + "/service/app/userController/register",
                new RegisterCodeListener(this),
                new RegisterErrorListener(this));
        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }

    /**
     * 注册事件的请求状态应该在activity开启的时候才允许执行
     */
    @Override
    protected void onStop() {
        super.onStop();
        requestQueue.cancelAll(TAG);
    }

    /**
     * 注册界面的各项点击事件处理方法：1：验证码：又会检测手机的注册状态
     * 2：注册的条件比较多：必须勾选协议，必须输入手机号，手机号必须正确，密码必须要符合要求
     * 3：阅读协议的点击事件
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.get_register_code:
                // The empty check comes before PhoneUtil.isValidPhone, so an empty box gets its
                // own message instead of the format one.
                if (phoneInput.getText().toString().length() == 0) {
                    ToastUtils.showToast(this, "手机号码不能为空哦");
                } else if (!PhoneUtil.isValidPhone(phoneInput.getText().toString())) {
                    ToastUtils.showToast(this, "这个不是手机号啊");
                } else {
                    checkPhoneRegistered();
                }
                break;
            case R.id.agreement_text:
                // Tapping the agreement text opens Register2Activity only if the box is already
                // ticked; otherwise the tap does nothing.
                if (agreementBox.isChecked()) {
                    intent = new Intent(this, Register2Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.register:
                // Checks run in this order: agreement ticked, phone non-empty, phone valid, then
                // code and password.
                if (agreementBox.isChecked()) {
                    if (phoneInput.getText().toString().length() == 0) {
                        ToastUtils.showToast(this, "手机号码不能为空哦");
                    } else if (!PhoneUtil.isValidPhone(phoneInput.getText().toString())) {
                        ToastUtils.showToast(this, "这个不是手机号啊");
                    } else {
                        int passwordLength = passwordInput.getText().toString().length();
                        // Passes only for a code of exactly 6 characters and a password of 6 to 15
                        // characters. For example, password lengths 6 and 15 pass, while 5 and 16
                        // fail.
                        if (codeInput.getText().toString().length() == 6 && passwordLength > 5 && passwordLength < 16) {
                            submitRegistration();

                        } else {
                            // The first failing rule picks the message. For example, password
                            // "abc123" (6) with code "1234" (4) skips the first three branches and
                            // shows the wrong-code message. The last condition always holds when
                            // reached, so it acts as a plain else.
                            if (passwordLength < 6) {
                                ToastUtils.showToast(this, "密码不要少于6位哦！");
                            } else if (passwordLength > 15) {
                                ToastUtils.showToast(this, "密码不要超过15位哦！");
                            } else if (codeInput.getText().toString().length() == 0) {
                                ToastUtils.showToast(this, "瞪大眼睛看下验证码不能为空哦");
                            } else if (passwordLength > 5 && passwordLength < 16 && codeInput.getText().toString().length() != 0) {
                                ToastUtils.showToast(this, "验证码输入有误");
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(this, "请先阅读注册协议");
                }
                break;
        }
    }

    /**
     * Reads the phone and password from the inputs again, so they must still hold the registered
     * values. The reply goes to RegisterCallback and RegisterTokenSaver.
     */
    final void loginAfterRegister() {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", phoneInput.getText().toString());
        params.put("password", PasswordEncryptor.encrypt(passwordInput.getText().toString()));
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        String url = AppConfig.baseUrl + "/service/app/userController/login";
        RequestUtil.postWithParamsCallback(requestQueue, TAG, url, params, new RegisterCallback(this), new RegisterTokenSaver(this));

    }

}
