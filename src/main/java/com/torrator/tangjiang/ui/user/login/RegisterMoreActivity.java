/*
 * Optional profile step after registration, where the user either submits college and major or
 * skips. The phone, user id and password arrive as intent extras read in onCreate. Complete sends
 * a PUT through RegisterMoreRequest, handled by RegisterMoreResponseListener. Skip calls
 * loginSilently, which posts a login with only the name and encrypted password. Requests carry TAG
 * and are cancelled in onStop.
 */
package com.torrator.tangjiang.ui.user.login;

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
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tag value is the key onStop cancels by, so it must differ from the tags other screens
     * use.
     */
    public static final String TAG = "MyProductionActivity";
    private Button completeButton;
    private Button skipButton;
    /**
     * Set from the "userId" extra, defaulting to 0 when the extra is missing.
     */
    int userId;
    EditText collegeInput;
    EditText majorInput;

    android.support.v7.app.AlertDialog updateDialog;
    private RequestQueue requestQueue;
    private TitleView titleView;
    String loginName;
    private String password;
    String deviceId;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_more);
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        initViews();
        // getStringExtra returns null when an extra is absent, and that null then flows into the
        // login params.
        loginName = getIntent().getStringExtra("loginName");
        userId = getIntent().getIntExtra("userId", 0);
        // Kept as plain text from the intent and encrypted only when loginSilently builds its
        // params.
        password = getIntent().getStringExtra("password");
        bindClickListeners();
    }

    /**
     * 设置点击事件处理代码
     */
    private void bindClickListeners() {
        skipButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.register_more_title);
        collegeInput = (EditText) findViewById(R.id.register_college);
        majorInput = (EditText) findViewById(R.id.register_major);
        skipButton = (Button) findViewById(R.id.register_skip);
        completeButton = (Button) findViewById(R.id.register_complete);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_skip:
                loginSilently();
                break;
            case R.id.register_complete:
                submitProfile();
                break;
        }

    }


    /**
     * 将用户的学校和专业信息上传到后台的事件处理方法
     */
    private void submitProfile() {
        // No body is built here; the request class receives this activity, whose package-private
        // fields hold the college, major and userId.
        StringRequest submitRequest = new RegisterMoreRequest(this,
                Request.Method.PUT,
                AppConfig.baseUrl + "/service/app/userController/updateUser",
                new RegisterMoreResponseListener(this),
                new RegisterMoreErrorListener(this));
        submitRequest.setTag(TAG);
        requestQueue.add(submitRequest);
    }


    /**
     * 注册成功后保存用户的名，token信息
     * 将会使用LoginResponseListener和SaveUserCallback两个监听类；登录成功后关闭本页
     */

    final void loginSilently() {

        // Unlike the other login calls in these screens, only loginName and password are sent: no
        // channel, deviceId, source, appType or versionCode.
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", PasswordEncryptor.encrypt(password));
        String url = AppConfig.baseUrl + "/service/app/userController/login";
        // The reply goes to LoginResponseListener and SaveUserCallback.
        RequestUtil.postWithParamsCallback(requestQueue, TAG, url, params, new LoginResponseListener(this), new SaveUserCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops pending profile or login requests from delivering to a stopped screen.
        requestQueue.cancelAll(TAG);

    }

}
