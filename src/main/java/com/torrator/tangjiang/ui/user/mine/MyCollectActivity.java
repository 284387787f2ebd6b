/*
 * Fetches the signed-in user's getCollectedWorkList results page by page into a pull-to-refresh
 * list of works. onCreate opens the "user" preferences and builds the views. Only if the network
 * is available does it then read the device id, user id and token and request page pageIndex;
 * otherwise it shows the error layout, which retries when tapped. The refresh, scroll and response
 * helpers are given this activity, which holds the work list, paging counters, footer and status
 * layouts. onDestroy stops the loading animation and detaches the footer.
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
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener{

    private int userId;
    /**
     * Page number sent with the next request, starting at 1; helpers holding this activity can
     * change it.
     */
    int pageIndex = 1;
    /**
     * Rows asked for per request, sent as pageSize.
     */
    private int pageSize = 10;
    private String deviceId;
    private String token;
    /**
     * Created in onCreate before any request, so replies always find a non-null list.
     */
    List<Work> works;
    WorkListAdapter adapter;

    /**
     * Set by the scroll listener while the last row is visible; cleared once the next page is requested.
     */
    boolean isAtBottom = false;

    View footView;
    View emptyView;
    ProgressBar footProgress;
    TextView footText;
    TextView emptyText;
    ImageView emptyImage;

    private RequestQueue requestQueue;

    /**
     * Opened once in onCreate before loadUserPrefs first reads it; a retry from the error layout
     * reuses it.
     */
    private SharedPreferences prefs;

    public static final String TAG = "MyCollectActivity";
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
        // The works list lives in the activity_my_praise layout, which supplies the MyPraise_title
        // and MyPraise_list ids.
        setContentView(R.layout.activity_my_praise);

        // Opening the preferences before the network check means loadUserPrefs always finds prefs
        // set, whether called here or later from the error-layout retry.
        prefs = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        requestQueue = VolleyHelper.getRequestQueue();
        works = new ArrayList<Work>();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The views must exist before the network check, because the no-network branch shows
        // errorLayout.
        initViews();

        if(NetworkUtil.isNetworkAvailable(this)) {
            loadUserPrefs();
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    /**
     * Reads the device id, user id and token, and requests a page only if a user id is stored. The
     * default of -1 means no request is sent and the loading layout stays visible.
     */
    private void loadUserPrefs(){
        deviceId = telephonyManager.getDeviceId();
        userId = prefs.getInt("userId", -1);
        token = prefs.getString("token","");
        if(userId != -1) {
            loadCollectList();
        }
    }

    private void initViews(){
        titleView = (TitleView) findViewById(R.id.MyPraise_title);
        listView = (PullToRefreshListView) findViewById(R.id.MyPraise_list);
        footView = getLayoutInflater().inflate(R.layout.foot_view, null);
        // The footer is added while no adapter is set, as older Android releases require
        // addFooterView before setAdapter.
        listView.getRefreshableView().addFooterView(footView);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        // INVISIBLE hides the footer while keeping its space in the list.
        footView.setVisibility(View.INVISIBLE);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        // The loading animation starts at once and runs until onDestroy stops it.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_background);

        titleView.setTitleText("我的收藏");
    }

    private void bindListeners(){
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new CollectRefreshListener(this));
        listView.setOnScrollListener(new CollectScrollListener(this));
    }

    /**
     * Requests the page given by pageIndex under the tag "MyCollectActivity", the same string as
     * TAG. For example, userId 7 with pageIndex 3 and pageSize 10 gives
     * userId=7&pageIndex=3&pageSize=10, followed by the fixed channel, device id, source, appType
     * and versionCode values. CollectResponseCallback and CollectSaveListener receive the results.
     */
    final void loadCollectList(){

        RequestUtil.getWithTokenCallback(requestQueue, "MyCollectActivity",
                AppConfig.BASE_URL + "/service/app/userController/getCollectedWorkList?userId="
                + userId + "&pageIndex=" + pageIndex + "&pageSize=" +
                        pageSize + "&channel=anzhi&deviceId=" + deviceId + "&source=20" +
                        "&appType=1&versionCode=210",
                token, new CollectResponseCallback(this), new CollectSaveListener(this));
    }

    /**
     * The error layout retries through loadUserPrefs, since the preferences were not read when
     * onCreate found no network. The slow-network layout keeps the values already read and only
     * repeats the request.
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
                loadCollectList();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingAnimation != null){
            loadingAnimation.stop();
        }
        // Detaches the footer that initViews added to the list's inner view.
        listView.getRefreshableView().removeFooterView(footView);
    }
}
