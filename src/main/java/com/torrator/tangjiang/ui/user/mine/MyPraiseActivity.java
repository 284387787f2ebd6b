/*
 * Lists the works the signed-in user has praised, in a pull-to-refresh list fetched ten at a time
 * from the praised-work service. onCreate opens the "user" preferences once and builds the views.
 * It loads page 1 through loadUserInfo only when a network is available and binds the listeners
 * last. The list, adapter, paging fields and views are package-private, so MyPraiseRefreshListener
 * and MyPraiseScrollListener can reach them, and each reply from loadPraisedWorks goes to
 * MyPraiseListCallback.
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
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseActivity extends BaseActivity implements android.view.View.OnClickListener {

    public static final String TAG = "MyPraiseActivity";

    private RequestQueue requestQueue;
    private TitleView titleView;
    PullToRefreshListView listView;
    WorkListAdapter adapter;
    TextView hintText;
    ImageView emptyImage;
    ProgressBar footProgress;
    TextView footText;
    View footView;
    View emptyView;

    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    RelativeLayout networkSlowView;
    RelativeLayout networkErrorView;
    RelativeLayout loadingBackground;

    List<Work> works;
    int totalCount;

    /**
     * pageIndex is the page asked for next, starting at 1. pageSize is fixed at 10 and goes into
     * every request URL.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    boolean isAtBottom = false;

    private TelephonyManager telephonyManager;
    private String deviceId;
    private SharedPreferences preferences;
    private String token;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_praise);
        // The preferences are opened once here so that loadUserInfo can reread the stored user on
        // each retry.
        preferences = getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        requestQueue = VolleyHelper.getRequestQueue();
        works = new ArrayList<>();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        initViews();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadUserInfo();
        }else{
            networkErrorView.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    private void loadUserInfo() {
        deviceId = telephonyManager.getDeviceId();
        userId = preferences.getInt("userId", -1);
        token = preferences.getString("token", "");
        // A userId of -1 means no user is stored as signed in, so no request is sent.
        if (userId != -1) {
            loadPraisedWorks();
        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.MyPraise_title);
        titleView.setTitleText("赞过啦");
        listView = (PullToRefreshListView) findViewById(R.id.MyPraise_list);
        footView = getLayoutInflater()
                .inflate(R.layout.foot_view, null);
        listView.getRefreshableView()
                .addFooterView(footView);
        // The footer is added to the inner list and stays invisible until paging shows it. The
        // empty view is inflated without a parent so it can be used later.
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view,null);
        footView.setVisibility(View.INVISIBLE);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        // The loading drawable is an animation list that starts here and stops in onDestroy.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        networkSlowView = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorView = (RelativeLayout) findViewById(R.id.network_error);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
    }

    private void bindListeners() {
        networkSlowView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        listView.setOnRefreshListener(new MyPraiseRefreshListener(this));
        listView.setOnScrollListener(new MyPraiseScrollListener(this));
    }

    /**
     * The URL is built from the userId, pageIndex, pageSize and deviceId last read by
     * loadUserInfo, so loadUserInfo must have run first. The token goes to the helper separately.
     */
    final void loadPraisedWorks() {
        RequestUtil.getWithTokenCallback(
                requestQueue,
                TAG,
                AppConfig.BASE_URL
                        + "/service/app/userController/getPraisedWorkList"
                        + "?userId="
                        + userId
                        + "&pageIndex="
                        + pageIndex
                        + "&pageSize="
                        + pageSize
                        + "&channel=anzhi"
                        + "&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210", token, new MyPraiseListCallback(this),
                new MyPraiseUserSaveListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A slow-network retry reuses the stored userId and token. A network-error retry
            // checks the network first and rereads them through loadUserInfo.
            case R.id.network_slow:
                networkSlowView.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                loadPraisedWorks();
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
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        listView.getRefreshableView().removeFooterView(footView);
    }
}
