/*
 * Login screen offering phone-and-password login and third-party OAuth login. A login click checks
 * that the phone box is non-empty, then checkRegistered sends a GET to isRegistered.
 * IsRegisteredListener then calls back into loginWithPassword, which posts the encrypted password
 * through RequestUtil. Third-party buttons go through doOauthLogin to UMShareAPI with a
 * LoginAuthListener. onActivityResult must forward to that API for the authorization to complete.
 * Every request carries TAG, so onStop can cancel those still pending.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves both as the log tag in IsRegisteredListener and as the Volley request tag cancelled
     * in onStop.
     */
    public static final String TAG = "LoginActivity";
    private TitleView titleView;
    private TextView forgetText;
    private TextView registerText;
    private EditText phoneInput;
    /**
     * Package-private so IsRegisteredListener can read the password after the registration check
     * succeeds.
     */
    EditText passwordInput;
    private Button loginButton;
    private ImageButton wxButton;
    private ImageButton qqButton;
    private ImageButton weiboButton;
    private RequestQueue requestQueue;
    private UMShareAPI shareApi;
    /**
     * Read once in onCreate; TelephonyManager.getDeviceId returns null when no id is available,
     * and every request here sends this value.
     */
    private String deviceId;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Requests added to this queue are tagged with TAG, so cancelAll in onStop removes only
        // this screen's requests.
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        shareApi = UMShareAPI.get(this);
        // initViews must run first, because bindClickListeners dereferences the views it looks up;
        // swapping the two calls would throw a NullPointerException.
        initViews();
        bindClickListeners();
    }

    /**
     * 设置点击事件处理代码
     */
    private void bindClickListeners() {
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.login_title);
        forgetText = (TextView) findViewById(R.id.login_forget);
        registerText = (TextView) findViewById(R.id.login_to_register);
        phoneInput = (EditText) findViewById(R.id.login_phone);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login);
        wxButton = (ImageButton) findViewById(R.id.WX_login);
        qqButton = (ImageButton) findViewById(R.id.QQ_login);
        weiboButton = (ImageButton) findViewById(R.id.weibo_login);
        titleView.setTitleText("登录");
    }


    /**
     * 点击事件处理方法：检测手机号有没有注册，有没有填手机号，填了后进入密码登陆，
     * 没有填手机号给出提示，其他点击事件启动相应的activity或者调用相应的方法
     */

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login_to_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                // finish closes this screen, so pressing back from register or reset does not
                // return to login.
                finish();
                break;
            case R.id.login_forget:
                intent = new Intent(this, ResetActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login:
                // Only emptiness is checked here; unlike the register and reset screens, no
                // PhoneUtil format check runs before the request.
                if (phoneInput.getText().toString().length() == 0) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                } else {
                    checkRegistered();
                }
                break;
            case R.id.WX_login:
                doOauthLogin(SHARE_MEDIA.WEIXIN, shareApi);
                break;
            case R.id.QQ_login:
                doOauthLogin(SHARE_MEDIA.QQ, shareApi);
                break;
            case R.id.weibo_login:
                doOauthLogin(SHARE_MEDIA.SINA, shareApi);
                break;
        }
    }


    /**
     * 检测手机号有没有注册方法，使用的监听类是IsRegisteredListener
     */
    protected void checkRegistered() {
        // The phone and device id go through Uri.encode so spaces or '+' cannot break the query.
        // Uri.encode(null) returns null, and string concatenation turns that into
        // "&deviceId=null". The fixed channel, source, appType and versionCode values recur in
        // most requests of these screens.
        String url = AppConfig.baseUrl + "/service/app/userController/isRegistered" +
                "?loginName=" + Uri.encode(phoneInput.getText().toString()) +
                "&channel=anzhi" +
                "&deviceId=" + Uri.encode(deviceId) +
                "&source=20" +
                "&appType=1" +
                "&versionCode=210";

        // IsRegisteredListener handles a successful reply, and LoginErrorListener handles Volley
        // errors such as timeouts or network failure.
        StringRequest submitRequest =
                new StringRequest(
                        Request.Method.GET,
                        url,
                        new IsRegisteredListener(this),
                        new LoginErrorListener(this));
        requestQueue.add(submitRequest);
        submitRequest.setTag(TAG);
    }

    /**
     * 密码登录
     */
    final void loginWithPassword() {
        // The phone is read again at login time, so the value posted is whatever the box holds
        // when the registration reply arrives.
        String loginName = phoneInput.getText().toString();
        // The password is encrypted with PasswordEncryptor before it is put into the map; the raw
        // text is never placed in params.
        String password = PasswordEncryptor.encrypt(passwordInput.getText().toString());

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("channel", "anzhi");
        // a phone without a device id sends "null", so its login still goes through
        params.put("deviceId", String.valueOf(deviceId));
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        String url = AppConfig.baseUrl + "/service/app/userController/login";
        // RequestUtil sends the form POST tagged with TAG and hands the outcome to LoginCallback
        // and LoginTokenCallback, both holding this activity.
        RequestUtil.postWithParamsCallback(requestQueue, TAG, url, params, new LoginCallback(this), new LoginTokenCallback(this));

    }


    /**
     * 注册、登录、请求与手机号相关的事件确保在activity开启的时候才能执行。
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Volley does not deliver responses for cancelled requests, so no listener runs against a
        // stopped screen.
        requestQueue.cancelAll(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OAuth result coming back from the platform's screen reaches the share API only
        // through this forward.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The platform comes from the button clicked; the listener also receives the API instance.
     */
    private void doOauthLogin(SHARE_MEDIA platform, UMShareAPI mController) {
        //调用友盟的第三方授权方法mController.doOauthVerify，并设置第三方授权的回调接口
        mController.doOauthVerify(this, platform, new LoginAuthListener(this, mController));
    }


    /**
     * Maps its arguments onto the server's names: gender to "sex", avater to "headImgUrl",
     * userName to "nickname". No password is sent. deviceId goes in raw, unlike the String.valueOf
     * in loginWithPassword, so a null id enters the map as null, which HashMap accepts.
     */
    final void loginByThirdParty(String openId, String gender, String avater, String userName, String userType) {
        Map<String, String> params = new HashMap<>();

        params.put("userType", userType);
        params.put("openId", openId);
        params.put("sex", gender);
        params.put("headImgUrl", avater);
        params.put("nickname", userName);
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");


        String url = AppConfig.baseUrl + "/service/app/userController/loginByThirdParty";
        // The reply is handled by LoginResponseCallback and LoginTokenSaver rather than the
        // password-login callbacks.
        RequestUtil.postWithParamsCallback(requestQueue, TAG, url, params, new LoginResponseCallback(this), new LoginTokenSaver(this));

    }

}
