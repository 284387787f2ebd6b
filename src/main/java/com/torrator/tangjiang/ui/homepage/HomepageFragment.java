/*
 * Home screen fragment that shows a paged list of works beside a column of category sort buttons,
 * loading both over the network when its view is created. pageIndex, category and the state of the
 * first sort button decide which list request the listeners send. The work list reply listener
 * appends results to workList and creates or notifies the adapter. Separate helper classes handle
 * refresh, scroll paging, sort selection and each network reply by reading and writing this
 * fragment's package-private fields. Requests carry TAG so onPause can cancel them together.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the tag on each request, so onPause can cancel them all with
     * one call.
     */
    public static final String TAG = "HomepageFragment";

    /**
     * 作品view
     */
    PullToRefreshListView listView;

    /**
     * 加载view
     */
    View footerView;

    /**
     * listView的Adapter
     */
    WorkAdapter adapter;

    /**
     * 作品列表
     */
    List<Work> workList;

    /**
     * 排序按钮容器
     */
    RadioGroup sortGroup;

    /**
     * 请求队列
     */
    private RequestQueue requestQueue;

    /**
     * 获取设备号
     */
    private TelephonyManager telephonyManager;

    /**
     * 排序部分需要的数据
     */
    int sortIndex;
    /**
     * The refresh and scroll listeners set this to the first sort button. Its checked state
     * chooses between the recommended list and a category list.
     */
    RadioButton checkedSortButton;

    /**
     * 每页显示个数
     */
    private int pageSize = 10;

    /**
     * 页数
     */
    int pageIndex = 1;

    /**
     * 暂停时记录的页数
     */
    private int lastPageIndex = 1;
    /**
     * 全部作品的数量
     */
    int totalCount = 1;

    /**
     * 分页加载时使用
     */
    TextView footerText;
    /**
     * WorkListResponseListener hides this spinner once a short last page arrives and shows it
     * again while more pages may follow.
     */
    ProgressBar footerProgress;
    /**
     * 空自定义page
     */
    private View emptyView;

    /**
     * 是否可以加载更多
     */
    boolean canLoadMore;

    /**
     * 设备号码
     */
    private String deviceId;

    /**
     * 当前分类
     */
    int category;

    /**
     * 加载动画的view
     */
    private ImageView loadingImage;
    /**
     * 加载动画
     */
    private AnimationDrawable loadingAnimation;
    /**
     * 网络慢、错误的view
     */
    RelativeLayout networkSlowView, networkErrorView;
    /**
     * 加载的背景
     */
    RelativeLayout loadingBackground;
    /**
     * 无内容显示
     */
    private RelativeLayout emptyContainer;

    /**
     * rootView is inflated only on the first call and reused afterwards, but views, listeners and
     * requests are set up again on every call. The device id is read and both requests are sent
     * only when the network is available; otherwise the error overlay is shown, and tapping it
     * retries.
     */
    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
        }
        // Each request added to this queue is tagged with TAG so it can be cancelled by tag.
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // initViews must run before the requests are sent, because the reply listeners write into
        // the list, footer and overlay views it looks up.
        initViews();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The device id is read just before the first requests because every request URL
            // includes it.
            deviceId = telephonyManager.getDeviceId();
            requestCategories();
            requestRecommendedWorks();
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        // Listeners are bound in both branches, so the error overlay can retry even when the
        // network was down at start.
        bindListeners();
        return rootView;
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        networkErrorView.setOnClickListener(this);
        networkSlowView.setOnClickListener(this);
        // The refresh and scroll listeners hold this fragment and change its paging fields
        // directly.
        listView.setOnRefreshListener(new HomepageRefreshListener(this));
        listView.setOnScrollListener(new HomepageScrollListener(this));
    }

    /**
     * 初始化views
     */
    private void initViews() {
        // sortGroup starts empty here; CategoryResponseListener adds the buttons when the category
        // reply arrives.
        sortGroup = (RadioGroup) rootView.findViewById(R.id.sort_left);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_right);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);
        // The footer is added to the inner ListView returned by getRefreshableView, not to the
        // pull-to-refresh wrapper. The scroll listener re-adds it if it is missing.
        listView.getRefreshableView().addFooterView(footerView);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_bar);
        footerText = (TextView) footerView.findViewById(R.id.foot_text);
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.no_content, null);

        // A recreated view starts over: its new list gets its own adapter from page 1.
        workList = new ArrayList<>();
        adapter = null;
        pageIndex = 1;

        loadingImage = (ImageView) rootView.findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // The loading animation starts as soon as the views are found. WorkListResponseListener
        // hides loadingBackground when a category reply arrives.
        loadingAnimation.start();
        networkSlowView = (RelativeLayout) rootView.findViewById(R.id.network_slow);
        networkErrorView = (RelativeLayout) rootView.findViewById(R.id.network_error);
        loadingBackground = (RelativeLayout) rootView.findViewById(R.id.loading_background);
    }

    @Override
    public void onClick(View v) {
        // Taps on the error overlay retry both requests, but only if the network is back. Taps on
        // the slow overlay retry only the recommended works.
        switch (v.getId()) {
            case R.id.image_notification:
                startActivity(new Intent(getActivity(), NotificationActivity.class));
                break;
            case R.id.network_error:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    networkErrorView.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    deviceId = telephonyManager.getDeviceId();
                    requestCategories();
                    requestRecommendedWorks();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // The slow-overlay retry resends the recommended list at the current pageIndex
                // without checking connectivity or reloading the categories.
                networkSlowView.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                deviceId = telephonyManager.getDeviceId();
                requestRecommendedWorks();
                break;
        }
    }

    /**
     * 请求分类列表
     */
    private void requestCategories() {
        String url = AppConfig.baseUrl + "/service/app/workController/getCategoryList?channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        // The category list is not paged. Its reply goes to CategoryResponseListener, and
        // HomepageErrorListener ignores failures.
        StringRequest categoryRequest = new StringRequest(Request.Method.GET, url, new CategoryResponseListener(this), new HomepageErrorListener(this));
        categoryRequest.setTag(TAG);
        requestQueue.add(categoryRequest);
    }

    /**
     * 根据分类id请求分类作品列表
     */
    @SuppressWarnings("all")
    final void requestWorkList() throws NullPointerException {
        // category, pageIndex and pageSize are read at call time, so callers set them first. The
        // sort listener sets category and resets pageIndex to 1, and the scroll listener
        // increments pageIndex.
        String url = AppConfig.baseUrl + "/service/app/workController/getWorkList?category=" + category + "&pageIndex=" + pageIndex + "&pageSize="
                + pageSize + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        StringRequest workListRequest = new StringRequest(Request.Method.GET, url, new WorkListResponseListener(this), new WorkErrorListener(this));
        workListRequest.setTag(TAG);
        requestQueue.add(workListRequest);
    }

    /**
     * 请求推荐作品列表
     */
    final void requestRecommendedWorks() {
        // The recommended list ignores category but pages with the same pageIndex and pageSize.
        // Switching between the recommended list and a category must therefore reset pageIndex to
        // 1, which both sort listeners do.
        String url = AppConfig.baseUrl + "/service/app/workController/getRecommendatoryWorkList?pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        StringRequest recommendedRequest = new StringRequest(Request.Method.GET, url, new HomepageWorkResponseListener(this), new HomepageWorkErrorListener(this));
        recommendedRequest.setTag(TAG);
        requestQueue.add(recommendedRequest);
    }

    /**
     * 取消本页的请求并记录当前页数
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling by TAG means Volley delivers no reply for these requests, so no listener
        // updates the views after the pause.
        requestQueue.cancelAll(TAG);
        lastPageIndex = pageIndex;
    }

}
