/*
 * Changes the password of a logged-in user. The token comes from the "user" shared preferences in
 * onResume, so it is re-read whenever the screen returns to the front. The confirm button is
 * handled by UpdatePasswordClickListener. The package-private submitNewPassword sends the PUT with
 * the old and new passwords both encrypted, the loginName from the same preferences, and the token
 * passed separately to putWithTokenCallback.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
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
 *
 * 更新密码
 */

public class UpdatePasswordActivity extends BaseActivity {

    public static final String TAG = "UpdatePasswordActivity";

    private EditText oldPasswordInput;
    EditText newPasswordInput;
    private Button confirmButton;
    private RequestQueue requestQueue;
    private TitleView titleView;
    private String token;
    /**
     * The private "user" preferences file, which holds the token and loginName this screen reads.
     */
    private SharedPreferences prefs;

    private String deviceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        requestQueue = VolleyHelper.getRequestQueue();

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Read inline with no TelephonyManager field; null when getDeviceId has no id.
        deviceId = ((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        initViews();
        bindClickListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to "" when no token is stored; reading it here picks up a token changed while
        // the screen was in the background.
        token = prefs.getString("token", "");
    }

    /**
     * 设置点击事件处理代码
     */
    private void bindClickListeners() {
        confirmButton.setOnClickListener(new UpdatePasswordClickListener(this));
    }

    final void submitNewPassword(){
        Map<String, String> params = new HashMap<>();
        // Reads the same "user" file through a fresh lookup and sends "" when no loginName is
        // stored.
        params.put("loginName", getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginName", ""));
        params.put("password", PasswordEncryptor.encrypt(newPasswordInput.getText().toString()));
        // The old password goes in as currentPassword and the new one as password, each encrypted
        // separately.
        params.put("currentPassword", PasswordEncryptor.encrypt(oldPasswordInput.getText().toString()));

        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");
        // The reply goes to UpdatePasswordCallback and UpdatePasswordTokenSaver, both holding this
        // activity.
        RequestUtil.putWithTokenCallback(requestQueue, TAG, AppConfig.baseUrl + "/service/app/userController/updatePassword",
                params, token, new UpdatePasswordCallback(this), new UpdatePasswordTokenSaver(this));
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.update_password_title);
        titleView.setTitleText("重设密码");
        oldPasswordInput = (EditText) findViewById(R.id.old_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        confirmButton = (Button) findViewById(R.id.be_sure_modify);
    }

    /**
     * 更新密码功能在当前activity开启的时候才有效
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending update request so its callbacks do not run after the screen stops.
        requestQueue.cancelAll(TAG);
    }
}
