/*
 * Fetches the signed-in user's getPraisedExpoListInfo results page by page into a pull-to-refresh
 * list of Expo entries. onCreate builds the views first. Only if the network is available does it
 * then read the device id, token and user id from the "user" preferences and request page
 * pageIndex; without a network it shows the error layout. The refresh, scroll and response helpers
 * are given this activity, which holds the expo list, paging counters, footer and status layouts.
 * Requests are tagged with TAG, and onDestroy cancels them.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFocusActivity extends BaseActivity implements View.OnClickListener{

    private int userId;
    private String deviceId;

    private String token;

    private Map<String, Boolean> followStates;
    /**
     * Created in onCreate before any request, so a reply always finds a non-null list.
     */
    List<Expo> expos;

    ExpoAdapter adapter;

    int totalCount;
    /**
     * Rows per request, sent as pageSize.
     */
    private int pageSize = 10;
    /**
     * Page number sent with the next request, starting at 1; helpers holding this activity can
     * change it before calling loadPraisedList.
     */
    int pageIndex = 1;
    /**
     * Set by the scroll listener while the last row is visible; cleared once the next page is requested.
     */
    boolean isAtBottom = false;

    View footView;
    View emptyView;
    ProgressBar footProgress;
    TextView footText;
    TextView emptyText;

    /**
     * Shared Volley queue from VolleyHelper, held privately. Only this class adds to it, under
     * TAG, and cancels by that same tag.
     */
    private RequestQueue requestQueue;

    private SharedPreferences prefs;
    public static final String TAG = "MyFocusActivity";
    private TitleView titleView;
    PullToRefreshListView listView;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    RelativeLayout slowNetworkLayout;
    RelativeLayout errorLayout;
    RelativeLayout loadingLayout;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);

        expos = new ArrayList<Expo>();
        requestQueue = VolleyHelper.getRequestQueue();
        followStates = new HashMap<String, Boolean>();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The views are built before the network check, because the offline branch makes
        // errorLayout visible.
        initViews();

        if(NetworkUtil.isNetworkAvailable(this)){
            loadUserPrefs();
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }

        bindListeners();
    }

    private void initViews(){
        titleView = (TitleView) findViewById(R.id.focus_title);
        titleView.setTitleText("我的漫展");
        listView = (PullToRefreshListView) findViewById(R.id.focus_list);
        footView = getLayoutInflater().inflate(R.layout.foot_view, null);
        // The footer is added while the list has no adapter yet, as older Android releases
        // require, and no divider is drawn above it.
        listView.getRefreshableView().addFooterView(footView);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        // Unlike a hidden footer, this one starts VISIBLE, so its progress bar and text appear
        // below the list from the first layout.
        footView.setVisibility(View.VISIBLE);
        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        // The loading animation starts immediately and runs until onDestroy stops it.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_background);
        listView.getRefreshableView().setFooterDividersEnabled(false);
    }

    /**
     * Reads the device id, token and user id each time it runs. A missing user id falls back to
     * -1, which sends no request and leaves the loading layout as it is.
     */
    private void loadUserPrefs(){
        deviceId = telephonyManager.getDeviceId();
        prefs = getSharedPreferences("user",
                Context.MODE_PRIVATE);

        token = prefs.getString("token","");
        userId = prefs.getInt("userId", -1);
        if(userId != -1) {
            loadPraisedList();
        }
    }

    private void bindListeners(){
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new MyFocusRefreshListener(this));
        listView.setOnScrollListener(new MyFocusScrollListener(this));
    }

    /**
     * Requests the page given by pageIndex. The "MyFocusActivity" tag must match TAG so that
     * onDestroy can cancel the request.
     */
    final void loadPraisedList(){

        // With userId 9, pageIndex 2 and pageSize 10, the query starts
        // userId=9&pageIndex=2&pageSize=10, followed by the fixed channel, device id, source,
        // appType and versionCode values. ExpoListCallback and PreferenceSaver receive the
        // results.
        RequestUtil.getWithTokenCallback(requestQueue, "MyFocusActivity",
                AppConfig.BASE_URL + "/service/app/userController/getPraisedExpoListInfo?userId="
                + userId + "&pageIndex=" + pageIndex + "&pageSize=" +
                pageSize + "&channel=anzhi&deviceId=" + deviceId + "&source=20" +
                "&appType=1&versionCode=210",
                token, new ExpoListCallback(this), new PreferenceSaver(this));
    }

    /**
     * Both retry layouts go through loadUserPrefs. Each tap therefore re-reads the preferences and
     * requests the current pageIndex, and it requests nothing when no user id is stored.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.network_error:
                if(NetworkUtil.isNetworkAvailable(this)) {
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadUserPrefs();
                }else{
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.network_slow:
                slowNetworkLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadUserPrefs();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests so their callbacks do not touch views after the screen
        // is gone; a screen that only stops gets its page when it comes back.
        requestQueue.cancelAll(MyFocusActivity.TAG);
        // Stops the looping loading animation started in initViews.
        if(loadingAnimation != null){
            loadingAnimation.stop();
        }
    }
}
