/*
 * Shows the list of system notifications fetched from the server, with pull-to-refresh and retry
 * overlays for a missing or slow network. On creation it clears the app's push notifications,
 * loads the list if online, and stores a true notify-state preference. Requests are tagged so
 * onStop can cancel them. The list, adapter and overlays are package-private so the separate
 * response, error, refresh and home-button listeners can update them. Pressing Back opens
 * MainActivity and finishes this activity.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.notify.Notify;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 系统通知页面
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags each request so onStop can cancel them all with one call.
     */
    public static final String TAG = "NotificationActivity";

    /**
     * 类别
     */
    private static int category = 0;

    /**
     * 顶部标题
     */
    private TitleView titleView;

    /**
     * The pull-to-refresh list of notifications; its refresh listener is given this activity.
     */
    PullToRefreshListView listView;

    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    /**
     * 通知
     */
    List<Notify> notifyList;

    NotificationAdapter adapter;
    /**
     * 获取设备号
     */
    private TelephonyManager telephonyManager;
    /**
     * 设备号
     */
    private String deviceId;

    /**
     * 加载图片
     */
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * 网络慢、错误的view
     */
    RelativeLayout networkSlowView, networkErrorView;
    /**
     * Shown again when a tap on either overlay resends the request.
     */
    RelativeLayout loadingBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The queue, telephony service and device id are set up before initViews and the first
        // request, because the request URL includes the device id.
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        // notifyList exists before the first request is sent.
        notifyList = new ArrayList<>();
        // Removes every notification this app has shown through JPush.
        JPushInterface.clearAllNotifications(this);
        initViews();
        // Only this first load and the error-overlay retry check connectivity; when offline, the
        // error overlay is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestNotifications();
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        bindListeners();
        // The notify-state preference is set to true on every creation, whether or not the request
        // succeeds.
        PrefsUtils.saveNotifyEnabled(this, "notifyState", true);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        listView.setOnRefreshListener(new NotificationRefreshListener(this));
        networkSlowView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        titleView.setLeftButtonListener(new NotificationHomeClickListener(this));
    }

    /**
     * 初始化views
     */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.notification_title);
        titleView.setTitleText("系统通知");

        listView = (PullToRefreshListView) findViewById(R.id.notification_list);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        networkSlowView = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorView = (RelativeLayout) findViewById(R.id.network_error);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
    }

    /**
     * 请求全部通知
     */
    @SuppressWarnings("all")
    final void requestNotifications() {
        // category is a static field set to 0 and not changed in this class, so each request asks
        // for the same category and reuses the device id read in onCreate.
        String url = AppConfig.baseUrl + "/service/app/noticeController/getNoticeList?category=" + category +
                "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new NotificationResponseListener(this), new NotificationErrorListener(this));
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling in onStop means no reply is delivered while the activity is not visible.
        requestQueue.cancelAll(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_slow:
                // The slow overlay retries without checking connectivity, unlike the error overlay
                // below.
                networkSlowView.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                requestNotifications();
                break;
            case R.id.network_error:
                if (NetworkUtil.isNetworkAvailable(NotificationActivity.this)) {
                    networkErrorView.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    requestNotifications();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. It starts MainActivity and finishes this activity,
        // and returning true skips the default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
