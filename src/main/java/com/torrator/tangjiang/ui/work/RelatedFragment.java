/*
 * Shows a paged list of works from followed users. onResume() reads the stored token and login
 * flag and chooses between the login prompt and a fresh first-page load. requestRelatedWorks()
 * builds the URL from pageIndex and pageSize and hands the result to RelatedWorkCallback, which
 * fills workList and the adapter. The refresh and scroll listeners reset or advance pageIndex
 * through the package-visible fields, then call requestRelatedWorks() again. Tapping the
 * slow-network or network-error layout retries the load.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的人的作品fragment
 */
public class RelatedFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "RelatedFragment";
    /**
     * 1-based page number sent with each request. It is reset to 1 on resume and on
     * pull-to-refresh, and raised only by the scroll listener.
     */
    int pageIndex = 1;
    /**
     * Items asked for per page. The callback treats a page with fewer than 10 items as the last,
     * which only matches while this stays 10.
     */
    private int pageSize = 10;
    PullToRefreshListView listView;
    WorkListAdapter adapter;
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Holds every loaded page in order. The adapter is built over this list object, and the
     * refresh paths clear it in place.
     */
    List<Work> workList;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    TextView emptyText;
    ImageView emptyImage;
    View emptyView;
    private int userId;
    private String token;
    View footView;
    private View noContentView;
    private LinearLayout textNoneLayout;
    private boolean isLogin;
    /**
     * Total count reported by the server; 0 selects the empty view instead of filling the list.
     */
    int totalCount;
    TextView footText;
    ProgressBar footBar;
    private TelephonyManager telephonyManager;
    private String deviceId;
    /**
     * The "user" preferences; token, userId and isLogin are read from here.
     */
    private SharedPreferences prefs;
    /**
     * Set by onScroll while the last row is visible; read and cleared when scrolling stops.
     */
    boolean loadingMore = false;
    RelativeLayout networkSlowLayout;
    RelativeLayout networkErrorLayout;
    RelativeLayout loadingBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Reuses the view kept in rootView, so the layout is inflated only once while the fragment
        // instance lives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newest, container,
                    false);
        }
        prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Sets the stored login flag to true on every view creation. The success callback and onPause()
        // set it back to false.
        PrefsUtils.saveLoginState(getActivity(), "user", true);
        requestQueue = VolleyHelper.getRequestQueue();
        workList = new ArrayList<Work>();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        // getDeviceId() needs the phone-state permission. If it returns null, the URL carries the
        // text "null".
        deviceId = telephonyManager.getDeviceId();
        initViews();
        initListeners();
        return rootView;
    }

    private void loadList() {
        requestRelatedWorks();
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.newest_list);
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);
        noContentView = getActivity().getLayoutInflater()
                .inflate(R.layout.no_content, null);
        // The footer shows either the load-all text or the loading-next state. It starts
        // invisible, and the callback or the scroll listener reveals it.
        listView.getRefreshableView().addFooterView(footView);
        footBar = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        workList = new ArrayList<Work>();
        footBar = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        footView.setVisibility(View.INVISIBLE);
        loadingImage = (ImageView) rootView.findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        // The cast requires that drawable resource to be an AnimationDrawable; otherwise it throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        // 网络慢layout
        networkSlowLayout = (RelativeLayout) rootView
                .findViewById(R.id.network_slow);
        // 网络错误layout
        networkErrorLayout = (RelativeLayout) rootView
                .findViewById(R.id.network_error);
        // loading layout
        loadingBackground = (RelativeLayout) rootView
                .findViewById(R.id.loading_background);
        textNoneLayout = (LinearLayout) rootView.findViewById(R.id.text_none);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the token and flag on every resume, so a login made on another screen takes
        // effect when the user returns.
        token = prefs.getString("token", "");
        isLogin = prefs.getBoolean("isLogin", false);
        // With no token, hides the list and the loading cover and shows the login prompt; tapping
        // the prompt opens LoginActivity.
        if (token.equals("")) {
            listView.setVisibility(View.GONE);
            loadingBackground.setVisibility(View.GONE);
            textNoneLayout.setVisibility(View.VISIBLE);
        } else if (!token.equals("") && isLogin) {
            // Restarts from page one with an empty list, so the response rebuilds the list rather
            // than extending it.
            pageIndex = 1;
            workList.clear();
            textNoneLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadingBackground.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                loadList();
            } else {
                // Offline, shows the error layout; tapping it re-checks connectivity and retries.
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initListeners() {
        networkSlowLayout.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        textNoneLayout.setOnClickListener(new RelatedLoginClickListener(this));
        listView.setOnRefreshListener(new RelatedRefreshListener(this));
        listView.setOnScrollListener(new RelatedScrollListener(this));
    }

    /**
     * Reads userId (-1 if none is stored) and the token again on each call. Example: pageIndex 2
     * gives "...?pageIndex=2&pageSize=10&userId=...".
     */
    final void requestRelatedWorks() {
        userId = prefs.getInt("userId", -1);
        token = prefs.getString("token", "");
        String url = AppConfig.BASE_URL
                + "/service/app/userController/getRelatedWorkList?pageIndex="
                + pageIndex + "&pageSize=" + pageSize + "&userId=" + userId
                + "&channel=anzhi&deviceId=" + deviceId
                + "&source=20&appType=1&versionCode=210";
        // RelatedWorkCallback handles the response or the error. TokenSaveCallback stores any
        // token passed to its onToken().
        RequestUtil.getWithTokenCallback(requestQueue, TAG, url, token, new RelatedWorkCallback(this),
                new TokenSaveCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries without checking connectivity. pageIndex and workList are kept, so the same
            // page is requested again.
            case R.id.network_slow:
                networkSlowLayout.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                requestRelatedWorks();
                break;
            case R.id.network_error:
                // Re-checks connectivity; if still offline, the error layout just stays visible.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    loadList();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loading animation started in initViews().
        if (loadingAnimation != null) {
            AnimationDrawableUtil.stopAnimation(loadingAnimation);
        }
        // Removes the footer added in initViews(). Because rootView and its list are reused, the
        // next onCreateView() adds the footer again, and without this it would appear twice.
        listView.getRefreshableView().removeFooterView(footView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the stored login flag set in onCreateView().
        PrefsUtils.saveLoginState(getActivity(), "user", false);
    }
}
