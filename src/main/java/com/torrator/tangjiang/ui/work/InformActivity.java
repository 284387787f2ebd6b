/*
 * Lets the user report one work by posting the text from the edit field to the reportWork
 * endpoint. The post also carries the work id from the launching intent, the user id and token
 * from the "user" preferences, and the phone's device id. onCreate must run before the submit
 * button can fire, because it fills the queue, device id and preferences that submitReport reads.
 * The click, response and token callbacks each receive this activity, and onStop cancels requests
 * still pending under TAG.
 */
package com.torrator.tangjiang.ui.work;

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
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class InformActivity extends BaseActivity {

    public static final String TAG = "InformActivity";

    private Button submitButton;
    EditText editText;
    private String token;
    private TitleView titleView;
    private String deviceId;

    private RequestQueue requestQueue;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        requestQueue = VolleyHelper.getRequestQueue();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        prefs = getSharedPreferences("user", MODE_PRIVATE);

        initViews();
        bindListeners();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new InformClickListener(this));
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.inform_title);
        titleView.setTitleText("举了个报");
        editText = (EditText) findViewById(R.id.inform_edit);
        submitButton = (Button) findViewById(R.id.inform_button);
    }

    /**
     * 提交举报信息
     */
    final void submitReport() {
        // The token is read at submit time rather than in onCreate, so a login made after the
        // screen opened is used. It is "" when none is stored.
        token = prefs.getString("token", "");
        Map<String, String> params = new HashMap<String, String>();
        // A missing workId extra is sent as "-1"; concatenating with "" turns the int into text,
        // e.g. 42 becomes "42".
        params.put("workId", getIntent().getIntExtra("workId", -1) + "");
        params.put("reason", editText.getText().toString());
        // Sent as "-1" when no user id is stored.
        params.put("userId", prefs.getInt("userId", -1) + "");
        // channel, source, appType and versionCode are fixed values that every request built in
        // these screens sends unchanged.
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        RequestUtil.postWithTokenCallback(requestQueue, TAG, AppConfig.baseUrl
                + "/service/app/workController/reportWork", params, token,
                new InformResponseListener(this), new UserPrefsCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This drops requests on the shared queue tagged with TAG; TAG is the same tag
        // submitReport hands to RequestUtil.
        requestQueue.cancelAll(TAG);
    }
}
