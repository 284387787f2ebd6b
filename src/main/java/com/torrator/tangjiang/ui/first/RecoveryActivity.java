/*
 * Lets the user send a correction report about an expo. onCreate reads the device id once, opens
 * the "user" preferences, binds the views and gives the submit button a
 * RecoverySubmitClickListener that holds this activity. submitReport reads the token at call time,
 * builds form fields from the intent's "workId" extra, the typed reason and the saved userId, and
 * POSTs them to the reportExpo endpoint. RecoveryResponseListener and RecoveryUserSaveListener
 * receive the result.
 */
package com.torrator.tangjiang.ui.first;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

public class RecoveryActivity extends BaseActivity{
	public static final String TAG = "RecoveryActivity";

	private TitleView titleView;
	private Button submitButton;
	EditText reasonEdit;

	private String deviceId;
	private String token;

	private RequestQueue requestQueue;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery);
		requestQueue = VolleyHelper.getRequestQueue();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Read once here and reused for every submit, unlike the detail screen, which reads it
		// again per request.
		deviceId = telephonyManager.getDeviceId();

		preferences = getSharedPreferences("user", MODE_PRIVATE);

		initViews();
		setClickListeners();
	}

	private void setClickListeners() {
		submitButton.setOnClickListener(new RecoverySubmitClickListener(RecoveryActivity.this));
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.inform_title1);
		titleView.setTitleText("纠了个错");
		reasonEdit = (EditText) findViewById(R.id.inform_edit1);
		submitButton = (Button) findViewById(R.id.inform_button1);
	}
	
	final void submitReport() {
		// Read at each submit, so a token saved after this screen opened is still used.
		token = preferences.getString("token", "");
		Map<String, String> params = new HashMap<String, String>();
		// Missing values fall back to -1 and are sent as the text "-1".
		params.put("expoId", getIntent().getIntExtra("workId", -1) + "");
		// The reason is sent exactly as typed; an empty field sends an empty string.
		params.put("reason", reasonEdit.getText().toString());
		params.put("userId", preferences.getInt("userId", -1) + "");
		params.put("channel", "anzhi");
		params.put("deviceId", deviceId);
		params.put("source", "20");
		params.put("appType", "1");
		params.put("versionCode", "210");
		
		RequestUtil.postWithTokenCallback(requestQueue, TAG, AppConfig.baseUrl
				+ "/service/app/expoController/reportExpo", 
				params,
				token,
				new RecoveryResponseListener(RecoveryActivity.this),
				new RecoveryUserSaveListener(RecoveryActivity.this));
	}

}
