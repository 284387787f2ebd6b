/*
 * Settings screen that reads the token and loginName from the "user" preferences and uses them to
 * decide what is shown and where clicks go. Password change and feedback send a user with an empty
 * token to the login screen instead. The update check is a Volley GET tagged with TAG, cancelled
 * in onStop. Logging out clears the preferences, opens login and finishes this screen.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.login.UpdatePasswordActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

/** 设置界面 **/
public class SetActivity extends AppCompatActivity implements View.OnClickListener {
	/** tag **/
	public static final String TAG = "SetActivity";  
	/** 设置中的标题 **/
	private TitleView titleView;
	/** 退出按钮 **/
	private Button exitButton;
	/** 修改密码的父布局 **/
	private RelativeLayout passwordLayout;
	/** 更新apk的父布局 **/
	private RelativeLayout apkLayout;
	/** 关于我们的父布局 **/
	private RelativeLayout aboutLayout;
	/** 反馈意见 **/
	private RelativeLayout feedbackLayout;
	/** 设备ID **/
	private String deviceId;
	/** token用于网络交互访问接口 **/
	private String token;
	/** SharedPreferences **/
	private SharedPreferences preferences;
	/** 这个View用来控制是否显示修改密码的，版本更新的界面 **/
	private View updateView;
	/** VolleyRequestQueue **/
	private RequestQueue requestQueue;
	/** 获取设备信息**/
	private TelephonyManager telephonyManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The device id is needed here because it is sent in the update-check query.
        deviceId = telephonyManager.getDeviceId();
		//SharedPreferences
		preferences =  getSharedPreferences("user", MODE_PRIVATE);
		// The token has to be read before initViews, which uses it to set the exit button's
		// visibility.
		token = preferences.getString("token", "");
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//界面恢复时重新获取token值
		token = preferences.getString("token", "");
		//判断是否有登录通过loginName的值来判断
		if (preferences.getString("loginName", null) == null) {
			// A missing loginName hides both the password entry and updateView, and a present one
			// shows them again.
			passwordLayout.setVisibility(View.GONE);
			updateView.setVisibility(View.GONE);
		}else {
			passwordLayout.setVisibility(View.VISIBLE);
			updateView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 给相关控件添加监听
	 */
	private void bindListeners() {
		passwordLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		apkLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	/**
	 * 初始化控件id
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.set_title);
		exitButton = (Button) findViewById(R.id.set_exit);
		passwordLayout = (RelativeLayout) findViewById(R.id.update_password);
		titleView.setTitleText("\u8bbe\u7f6e");
		apkLayout = (RelativeLayout) findViewById(R.id.update_apk);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_ours);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		updateView = findViewById(R.id.update_view);
		//没有登录时，隐藏退出按钮
		if (token.equals("")) {
			// Decided once at creation from the token; INVISIBLE keeps the button's space in the
			// layout.
			exitButton.setVisibility(View.INVISIBLE);
		}else{
			exitButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_password://修改密码
			// An empty token means not logged in, so the user is sent to login with a toast
			// instead.
			if(token.equals("")){
				ToastUtils.showToast(SetActivity.this, R.string.login_first);
				startActivity(new Intent(SetActivity.this,LoginActivity.class));
			}else{
				startActivity(new Intent(SetActivity.this, UpdatePasswordActivity.class)); 
			}
			
			break;

		case R.id.feedback://反馈
			if(token.equals("")){
				ToastUtils.showToast(SetActivity.this, R.string.login_first);
				startActivity(new Intent(SetActivity.this,LoginActivity.class));
			}else{
				startActivity(new Intent(SetActivity.this, FeedbackActivity.class)); 
			}
			break;
		case R.id.update_apk://检查更新
			checkUpdate();
			break;
		case R.id.about_ours://关于我们
			startActivity(new Intent(SetActivity.this, AboutActivity.class));
			break;
		case R.id.set_exit://退出账号
			// Every value in "user" is cleared, so the token and loginName checks read as logged
			// out afterwards.
			PrefsUtils.clearPrefs(this, "user");//清空数据
			startActivity(new Intent(SetActivity.this,LoginActivity.class));
			exitButton.setVisibility(View.INVISIBLE);
			// Finishing removes this screen, so going back from login does not return to settings.
			finish();
			break;

		default:
			break;
		}

	}

	/** 检查更新 **/
	private void checkUpdate() {
		// The query is built by plain concatenation; only deviceId varies, and the other client
		// fields match those sent with the profile requests.
		String url = AppConfig.baseUrl + "/service/app/versionController/getLatestVersion?channel=anzhi&deviceId="
				+ deviceId + "&source=20&appType=1&versionCode=210";
		StringRequest request = new StringRequest(
				Request.Method.GET,
				url,
				new VersionCheckListener(this),
				new VersionCheckErrorListener(this));
		// The tag lets onStop cancel the check if the user leaves before it answers.
		request.setTag(TAG);
		requestQueue.add(request);
	}

	/** 当取消界面 时取消请求 **/
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only requests tagged with TAG, which here means the update check.
		requestQueue.cancelAll(TAG);
	}
	
}
