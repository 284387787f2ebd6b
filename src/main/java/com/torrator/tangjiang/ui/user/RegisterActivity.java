/*
 * Registration screen that checks the phone number, password and verification code on the device
 * and then calls the user service through Volley. The check-phone button sends a GET asking
 * whether the number is already registered, the register button sends a POST through
 * RegisterRequest, and login() posts the phone number with the encrypted password. Every request
 * is tagged "RegisterActivity" on the shared queue, so onStop can cancel all pending ones in one
 * call. The device ID read in onCreate goes into both the registration check and the login.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Intent;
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
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.util.PhoneUtil;
import com.torrator.tangjiang.util.PasswordEncryptor;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Comes from VolleyHelper, so requests added here share a queue with other screens; the tag is
	 * what keeps cancelAll limited to this screen.
	 */
	RequestQueue requestQueue;

	private TitleView titleView;
	private Button registerButton;
	Button checkPhoneButton;
	EditText phoneEdit;
	EditText passwordEdit;
	EditText codeEdit;
	private CheckBox agreeCheckBox;
	private TextView agreementLink;
	/**
	 * Read once in onCreate and reused in the check URL and the login parameters.
	 */
	String deviceId;
	int requestCount;

	/**
	 * Has to run after setContentView in onCreate, or every lookup returns null.
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.title_bar);
		registerButton = (Button) findViewById(R.id.btn_register);
		checkPhoneButton = (Button) findViewById(R.id.btn_check_phone);
		phoneEdit = (EditText) findViewById(R.id.input_phone);
		passwordEdit = (EditText) findViewById(R.id.input_pwd);
		codeEdit = (EditText) findViewById(R.id.input_verify_code);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_agree_check);
		agreementLink = (TextView) findViewById(R.id.register_agreement);

		titleView.setTitleText("注册");
		titleView.setTitleImage(2130837757);
	}

	/**
	 * This activity is the one listener for all three views, and onClick tells them apart by view
	 * id; this has to run after initViews has filled the fields.
	 */
	private void bindListeners() {
		registerButton.setOnClickListener(this);
		checkPhoneButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_check_phone:
			// The empty check comes first, so a blank field gets its own message instead of the
			// invalid-number one.
			if (phoneEdit.getText().toString().length() == 0)
				ToastUtils.showToast(RegisterActivity.this, "手机号码不能为空哦");
			else if (!PhoneUtil.isValidPhone(phoneEdit.getText()
					.toString()))
				ToastUtils.showToast(RegisterActivity.this, "这个不是手机号啊");
			else
				checkRegistered();
			break;
		case R.id.btn_register:
			// Until the agree box is checked, no field is validated and only the
			// read-the-agreement message appears.
			if (agreeCheckBox.isChecked()) {
				if (phoneEdit.getText().toString().length() == 0)
					ToastUtils.showToast(RegisterActivity.this, "手机号码不能为空哦");
				else if (!PhoneUtil.isValidPhone(phoneEdit.getText()
						.toString()))
					ToastUtils.showToast(RegisterActivity.this, "这个不是手机号啊");
				else {
					int passwordLength = passwordEdit.getText().toString().length();
					// Registration needs a 6-digit code and a password of 6 to 12 characters
					if (codeEdit.getText().toString().length() != 6
							|| passwordLength < 6 || passwordLength > 12) {
						// Messages are chosen in a fixed order: short password, then long
						// password, then empty code, then wrong code length. For example, an
						// 8-character password with the code "12" passes the first three tests and
						// shows the wrong-code message.
						if (passwordLength < 6) {
							ToastUtils.showToast(RegisterActivity.this, "密码不要少于6位哦！");
						} else if (passwordLength > 12) {
							ToastUtils.showToast(RegisterActivity.this, "密码不要超过12位哦！");
						} else if (codeEdit.getText().toString().length() == 0)
							ToastUtils.showToast(RegisterActivity.this,
									"瞪大眼睛看下验证码不能为空哦");
						else if (passwordLength > 5 && passwordLength < 13
								&& codeEdit.getText().toString().length() != 0)
							ToastUtils.showToast(RegisterActivity.this, "验证码输入有误");

					} else
						register();
				}
			} else
				ToastUtils.showToast(RegisterActivity.this, "请先阅读注册协议");
			break;
		// When the box is unchecked a tap here does nothing, and no message is shown.
		case R.id.register_agreement:
			if (agreeCheckBox.isChecked())
				startActivity(new Intent(RegisterActivity.this,
						Register2Activity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130968625);

		requestQueue = VolleyHelper.getRequestQueue();

		// The manager is kept in the field declared further down; the device ID is taken from it
		// once, here.
		telephonyManager = (TelephonyManager) RegisterActivity.this
				.getSystemService(RegisterActivity.this.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

		// initViews has to come before bindListeners, because binding uses the buttons it looks
		// up.
		initViews();
		bindListeners();
	}

	/**
	 * Phone number and encrypted password go in the POST body, not in the address; the login
	 * sends no token.
	 */
	final void login() {
		// The channel, source, appType and versionCode values here match the ones in the
		// checkRegistered query string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", phoneEdit.getText().toString());
		params.put("password", PasswordEncryptor.encrypt(passwordEdit.getText().toString()));
		params.put("channel", "yingyongbao");
		params.put("deviceId", deviceId);
		params.put("source", "20");
		params.put("appType", "1");
		params.put("versionCode", "100");
		HttpRequestHelper.postRequest(
				requestQueue,
				"RegisterActivity",
				ApiConfig.baseUrl
						+ "/service/app/userController/login", params, null,
				new LoginSuccessListener(this), new LoginErrorListener(this));
	}

	/**
	 * The form values are not passed here; RegisterRequest receives the activity itself, and both
	 * listeners also hold this activity.
	 */
	public void register() {
		StringRequest registerRequest = new RegisterRequest(
				RegisterActivity.this,
				Request.Method.POST,
				ApiConfig.baseUrl + "/service/app/userController/register",
				new RegisterSuccessListener(this), new RegisterErrorListener(
						this));

		registerRequest.setTag("RegisterActivity");
		requestQueue.add(registerRequest);
	}

	/**
	 * In this file it is called only from onClick, after the phone number has passed the empty
	 * check and PhoneUtil. The number is joined into the query string as typed.
	 */
	protected void checkRegistered() {
		String url = ApiConfig.baseUrl
				+ "/service/app/userController/isRegistered?loginName="
				+ phoneEdit.getText().toString()
				+ "&channel=yingyongbao&deviceId=" + deviceId
				+ "&source=20&appType=1&versionCode=100";

		StringRequest checkRequest = new StringRequest(
				Request.Method.GET, url,
				new CheckRegisteredSuccessListener(this),
				new CheckRegisteredErrorListener(this));

		checkRequest.setTag("RegisterActivity");
		requestQueue.add(checkRequest);
	}

	private TelephonyManager telephonyManager;

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling by the shared tag drops every pending check, register and login request, so
		// their listeners are not called after the screen stops.
		requestQueue.cancelAll("RegisterActivity");
	}
}
