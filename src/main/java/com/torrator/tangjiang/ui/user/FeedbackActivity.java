/*
 * Collects feedback text and posts it to the server together with the user id, the device id and
 * fixed client fields. onCreate takes the shared request queue, finds the views, reads the device
 * id and the stored login values, and then wires the commit button to a listener that holds this
 * activity. submitFeedback builds the form and posts it with the token, passing the response to a
 * callback and a preferences saver.
 */
package com.torrator.tangjiang.ui.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {

	private RequestQueue requestQueue;
	private ImageView commitButton;
	EditText contentEdit;
	private TitleView titleView;

	private TelephonyManager telephonyManager;
	private SharedPreferences prefs;
	private int userId;
	private String token;
	private String deviceId;
	public static final String TAG = "FeedbackActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		requestQueue = VolleyHelper.getRequestQueue();
		initViews();
		initUserInfo();
		setupListeners();
	}

	/**
	 * 获取用户信息
	 */
	private void initUserInfo() {
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony, in which case null is put into the form.
		deviceId = telephonyManager.getDeviceId();
		prefs = this.getSharedPreferences("user", MODE_PRIVATE);
		// -1 is used when no user id is stored and is then sent as the string "-1".
		userId = prefs.getInt("userId", -1);
		token = prefs.getString("token", "");
		// Setting the title here relies on initViews having run first.
		titleView.setTitleText("意见反馈");
	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {
		commitButton.setOnClickListener(new FeedbackSubmitListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		contentEdit = (EditText) this.findViewById(R.id.edit_feedback);
		commitButton = (ImageView) this.findViewById(R.id.commit_feedback);
		titleView = (TitleView) this.findViewById(R.id.feedback_title);
	}

	/**
	 * 意见反馈
	 */
	final void submitFeedback() {
		// Every form value is a string: userId is converted, and the content is sent exactly as
		// typed, even when it is empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Integer.toString(userId));
		params.put("content", contentEdit.getText().toString());
		params.put("channel", "anzhi");
		params.put("deviceId", deviceId);
		params.put("source", "20");
		params.put("appType", "1");
		params.put("versionCode", "210");
		// The token is read again at submit time, so a token stored after onCreate is the one
		// sent.
		token = prefs.getString("token", "");
		RequestUtil.postWithTokenCallback(
				requestQueue,
				TAG,
				AppConfig.BASE_URL
						+ "/service/app/feedbackController/addFeedback",
				params, token, new FeedbackCallback(this),
				new FeedbackPrefsSaver(this));
	}

}
