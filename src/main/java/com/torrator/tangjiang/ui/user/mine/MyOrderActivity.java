/*
 * Shows the signed-in user's ticket orders in a pull-to-refresh list that is fetched from the
 * order service one page at a time. onCreate builds the views, then reads the user's id and token
 * from the "user" preferences. It requests page 1 only when a network is available and binds the
 * listeners last. ScrollListener and RefreshListener share pageIndex and the orders list: the
 * first moves on a page when the list settles at its end, and the second resets to page 1. Every
 * reply goes to MyOrderListCallback. The slow-network and network-error views act as retry
 * buttons.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.order.Order;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements android.view.View.OnClickListener {

    public static final String TAG = "MyOrderActivity";
    private RequestQueue requestQueue;
    private TitleView titleView;
    /**
     * These fields are package-private so the listener and callback classes in this package can
     * read and change them.
     */
    PullToRefreshListView listView;
    MyOrderAdapter adapter;
    TextView hintText;
    ProgressBar footProgress;
    TextView footText;
    View footView;
    View emptyView;


    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    RelativeLayout networkSlowView;
    RelativeLayout networkErrorView;
    RelativeLayout loadingBackground;

    List<Order> orders;
    int totalCount;
    private Map<String, Boolean> flags;

    /**
     * pageIndex is the page to ask for next. It starts at 1, ScrollListener raises it by one for
     * each further page, and a refresh sets it back to 1. pageSize stays at 10 in every request.
     */
    int pageIndex = 1;
    private int pageSize = 10;


    /**
     * ScrollListener sets this while the last row is on screen and clears it once it has acted on
     * a settled scroll.
     */
    boolean isAtBottom = false;
    private TelephonyManager telephonyManager;
    private String deviceId;
    private SharedPreferences preferences;
    private String token;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        orders = new ArrayList<>();
        requestQueue = VolleyHelper.getRequestQueue();
        flags = new HashMap<>();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // initViews has to run before loadUserInfo, because the offline branch below shows
        // networkErrorView.
        initViews();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadUserInfo();
        }else{
            networkErrorView.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.my_order_title);
        titleView.setTitleText("我的门票");
        listView = (PullToRefreshListView) findViewById(R.id.my_order_list);
        footView = getLayoutInflater()
                .inflate(R.layout.foot_view, null);
        listView.getRefreshableView()
                .addFooterView(footView);
        listView.getRefreshableView()
                .setFooterDividersEnabled(false);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view,null);
        footView.setVisibility(View.INVISIBLE);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        networkSlowView = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorView = (RelativeLayout) findViewById(R.id.network_error);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
    }

    private void loadUserInfo() {
        deviceId = telephonyManager.getDeviceId();
        preferences = getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        userId = preferences.getInt("userId", -1);
        // A userId of -1 means no user is stored, so no request is sent. The token falls back to
        // an empty string.
        if (userId != -1) {
            loadOrders();
        }
    }

    private void bindListeners() {
        networkSlowView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        titleView.setLeftButtonListener(new BackClickListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * Requests page pageIndex with pageSize rows for userId. The channel, source, appType and
     * versionCode query values are fixed, and the token is passed to the helper apart from the
     * URL. The reply goes to MyOrderListCallback, and MyOrderUserSaveListener is handed to the
     * helper as a second callback.
     */
    final void loadOrders() {
        RequestUtil.getWithTokenCallback(
                requestQueue,
                TAG,
                AppConfig.BASE_URL
                        + "/service/app/orderController/getOrderList"
                        + "?userId="
                        + userId
                        + "&pageIndex="
                        + pageIndex
                        + "&pageSize="
                        + pageSize
                        + "&channel=anzhi"
                        + "&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210", token, new MyOrderListCallback(this),
                new MyOrderUserSaveListener(this));
    }

    @Override
    public void onClick(View v) {
        // The slow-network view retries without checking the network. The error view retries only
        // once a network is available and otherwise stays shown. Both retries reread the stored
        // user through loadUserInfo.
        switch (v.getId()) {
            case R.id.network_slow:
                networkSlowView.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                loadUserInfo();
                break;
            case R.id.network_error:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorView.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    loadUserInfo();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's requests by TAG so no callback touches views after the screen is
        // gone; a screen that only stops gets its page when it comes back.
        requestQueue.cancelAll(TAG);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        listView.getRefreshableView().removeFooterView(footView);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back starts the main activity and finishes this one, so leaving the main activity later
        // does not return here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

}
