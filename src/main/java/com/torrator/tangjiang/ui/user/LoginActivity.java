/*
 * Shows the login screen and talks to the user service through Volley requests tagged
 * "LoginActivity". onCreate sets the layout, takes the shared request queue and the device id,
 * then finds and wires the views. The forgot-password and register controls open their own screens
 * and close this one. A login tap with a number entered first sends a GET asking whether that
 * number is registered. login() sends the POST with the encrypted password, and onStop cancels
 * tagged requests still pending.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;

import java.util.HashMap;
import java.util.Map;

/*
 *用户登录注册页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TitleView titleView;
	
	private TextView forgotPasswordText;
	private ImageView registerImage;
	
	private EditText phoneInput;
	/**
	 * Left package-visible, unlike the fields around it, so other classes in this package can
	 * reach the password box.
	 */
	EditText passwordInput;
	private Button loginButton;
	
	private TelephonyManager telephonyManager;
	private String deviceId;

	/**
	 * Created in onCreate from VolleyHelper; every request this screen sends carries the tag
	 * "LoginActivity".
	 */
	private com.android.volley.RequestQueue requestQueue;
	
	/*
	 * 绑定事件监听器
	 */
	private void bindClickListeners() {
		forgotPasswordText.setOnClickListener(this);
		registerImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	
	/*
	 * 获取界面控件的引用
	 */
	private void initViews() {
		// Must run after setContentView, since findViewById searches the layout set there.
		titleView = (TitleView)findViewById(R.id.login_title_view);
		
		forgotPasswordText = (TextView)findViewById(R.id.forgot_password_text);
		registerImage = (ImageView)findViewById(R.id.register_image);
		
		phoneInput = (EditText)findViewById(R.id.phone_number_input);
		passwordInput = (EditText)findViewById(R.id.password_input);
		loginButton = (Button)findViewById(R.id.login_button);

		titleView.setTitleText("登录");
		titleView.setTitleImage(2130837643);
	}
	
	/*
	 * 用户登录
	 */
	final void login() {
		// login() does no empty check of its own; the only one is in onClick, before the
		// registration check.
		String phoneNumber = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		// Only the encrypted result, not the typed text, goes into the request body.
		password = PasswordEncryptor.encrypt(password);
		
		// The channel, source, appType and versionCode values are fixed and shared with the other
		// user screens. All go in the POST body, not in the address; the login sends no token.
		// deviceId may be null, and then the literal text "null" is sent.
		Map<String, String> params = new HashMap<>();
		params.put("loginName", phoneNumber);
		params.put("password", password);
		params.put("channel", "yingyongbao");
		params.put("deviceId", String.valueOf(deviceId));
		params.put("source", "20");
		params.put("appType", "1");
		params.put("versionCode", "100");
		String url = ApiConfig.SERVER_URL + "/service/app/userController/login";
		
		// Both listener objects hold this activity, so they can act on the screen when the reply
		// arrives.
		HttpRequestHelper.postRequest(requestQueue, "LoginActivity", url, params, null, new LoginScreenSuccessListener(this), new LoginScreenErrorListener(this));
	}
	
	/*
	 * 检查手机号是否已经注册
	 */
	protected void checkPhoneRegistered() {
		String phoneNumber = phoneInput.getText().toString();
		// Uri.encode escapes the number in the query, but deviceId is joined as it is, so a null
		// id is sent as "null".
		String url = ApiConfig.SERVER_URL + "/service/app/userController/isRegistered?loginName="+ Uri.encode(phoneNumber) + 
				"&channel=yingyongbao&deviceId=" + deviceId + "&source=20&appType=1&versionCode=100";
		
		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, 
				new RegisteredSuccessListener(this), 
				new RegisteredErrorListener(this));
		
		requestQueue.add(request);
		// The tag matches the one onStop passes to cancelAll.
		request.setTag("LoginActivity");
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		//注册
		case R.id.register_image:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			// finish() closes this screen as the next one opens, so it is not left beneath it.
			finish();
			break;
		//忘记密码
		case R.id.forgot_password_text:
			intent = new Intent(LoginActivity.this, ResetActivity.class);
			startActivity(intent);
			finish();
			break;
		//登录
		case R.id.login_button:
			// Only an empty string is refused; the text is not trimmed, so a lone space passes on
			// to the check.
			if (phoneInput.getText().toString().length() == 0) {
				ToastUtils.showToast(this, "手机号码不能为空");
				break;
			}
			
			// The login button starts with the registration check, not the POST; its reply goes to
			// RegisteredSuccessListener or RegisteredErrorListener.
			checkPhoneRegistered();		
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968616);
		
		// Taken before initViews and any click, because both request methods add to this queue.
		requestQueue = VolleyHelper.getRequestQueue();
		
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		
		initViews();
		bindClickListeners();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending requests with this tag so Volley delivers no reply to a stopped screen.
		requestQueue.cancelAll("LoginActivity");
	}
}
