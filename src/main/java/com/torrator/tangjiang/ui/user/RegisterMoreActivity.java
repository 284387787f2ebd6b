/*
 * Collects extra profile details after sign-up and lets the user either submit them or go straight
 * to logging in. onCreate gets the shared Volley queue and the device id, and reads the login
 * name, user id and password passed in the Intent. The two buttons then reach updateUser or login
 * through onClick. Both requests carry the tag "MyProductionActivity", which onStop uses to cancel
 * whatever is still pending.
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
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

import java.util.HashMap;
import java.util.Map;

public class RegisterMoreActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private Button loginButton, updateButton;
    /**
     * These fields have no access modifier, so any class in the same package can read them,
     * including the request and listener objects that are handed this activity.
     */
    EditText majorEdit, collegeEdit;
    String loginName;
    int userId;
    private String password;

    private TelephonyManager telephonyManager;
    String deviceId;

    private RequestQueue requestQueue;

    android.support.v7.app.AlertDialog dialog;

    private void setListeners() {
        loginButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView_more);
        titleView.setTitleImage(R.drawable.ic_right);
        majorEdit = (EditText) findViewById(R.id.editText_phone_more);
        collegeEdit = (EditText) findViewById(R.id.editText_password2_more);
        loginButton = (Button) findViewById(R.id.next);
        updateButton = (Button) findViewById(R.id.submit);
    }

    private void updateUser() {
        // The PUT body is left to UpdateUserRequest, which receives this activity. The reply goes
        // to a success or error listener, and each of those also holds this activity.
        StringRequest updateUserRequest = new UpdateUserRequest(RegisterMoreActivity.this,
                Request.Method.PUT, ApiConfig.baseUrl + "/service/app/userController/updateUser",
                new UpdateUserSuccessListener(this), new UpdateUserErrorListener(this));
        updateUserRequest.setTag("MyProductionActivity");
        requestQueue.add(updateUserRequest);
    }

    // 登录成功后由 LoginSuccessListener 关闭本页；补充资料时在资料提交的答复之后登录
    final void login() {
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // The password comes from the Intent, so it is null here if the caller set no "password"
        // extra, and encrypt then receives null.
        params.put("password", PasswordEncryptor.encrypt(password));
        // The null argument fills the slot where UpdatePasswordActivity passes its saved token, so
        // no token goes with this login.
        HttpRequestHelper.postRequest(requestQueue, "MyProductionActivity",
                ApiConfig.baseUrl + "/service/app/userController/login", params, null,
                new LoginSuccessListener(this), new LoginErrorListener(this));
    }

    @Override
    public void onClick(View v) {
        // A click from any other view matches no case and does nothing.
        switch (v.getId()) {
            case R.id.next:
                login();
                break;
            case R.id.submit:
                updateUser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_register);

        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        initViews();

        loginName = getIntent().getStringExtra("loginName");
        // userId is 0 when the Intent carries no "userId" extra.
        userId = getIntent().getIntExtra("userId", 0);
        password = getIntent().getStringExtra("password");

        setListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancelAll matches on the tag, so both the update and the login requests are dropped once
        // the screen stops, and Volley delivers no reply for them.
        requestQueue.cancelAll("MyProductionActivity");
    }
}
