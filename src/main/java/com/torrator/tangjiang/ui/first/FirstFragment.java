/*
 * Shows the home list of expos with four filters, a banner pager and overlays for loading, slow
 * and failed networks. onCreateView inflates or reuses the root view, resets its state in
 * findViews, wires the click, refresh and scroll listeners, and then sends the first list and
 * banner requests, or shows the error overlay when offline. Every request goes through one shared
 * Volley queue under the tag TAG. Each result goes to a listener object built with this fragment.
 * Filter buttons fetch their options, or use the local month list, and show them in a grid popup
 * below the button.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.Tab.Tab;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.views.HackyViewPager;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页
 */

public class FirstFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FirstFragment";
    HackyViewPager viewPager;
    RelativeLayout networkSlowLayout;
    RelativeLayout networkErrorLayout;
    RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private TelephonyManager telephonyManager;
    /**
     * Page number sent as pageIndex in list requests; findViews sets it back to 1 each time the
     * view is built.
     */
    int pageIndex = 1;
    /**
     * With this default of 10, the first list request carries pageSize=10&pageIndex=1.
     */
    private int pageSize = 10;
    private String deviceId;
    /**
     * 筛选按钮
     */
    private LinearLayout provinceLayout;
    private LinearLayout typeLayout;
    private LinearLayout monthLayout;
    private LinearLayout stateLayout;
    private LinearLayout extraLayout;
    /**
     * 筛选按钮上显示的文字
     */
    TextView provinceText;
    TextView typeText;
    TextView monthText;
    TextView stateText;
    /**
     * 显示展会列表的listview
     */
    PullToRefreshListView listView;
    List<Expo> expoList;
    ExpoAdapter expoAdapter;
    /**
     * 区域筛选
     */
    String region;
    /**
     * 类型筛选
     */
    String category;
    /**
     * 月份筛选
     */
    String month;
    /**
     * 最后一条是否可见
     */
    boolean isAtBottom;
    /**
     * 播放展会海报的部分
     */
    private Thread bannerThread;
    int expoCount;
    /**
     * Local options for the month filter, set in onCreateView: index 0 is 全部, followed by the
     * twelve months, so 13 entries in all.
     */
    List<String> monthList;
    //底部进度条
    ProgressBar footProgress;
    //底部显示加载状态
    TextView footText;
    View footView;
    /**
     * Sale status filter value, sent as saleStatus; like the other three filters it starts as an
     * empty string.
     */
    String saleStatus;
    private com.android.volley.RequestQueue requestQueue;
    boolean isDestroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept when the view is recreated, but findViews
        // below still rebinds and resets every field each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_first, container, false);

        }
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE); //取得相关系统服务
        // Read once here; retries and filter requests read it again before building their URLs,
        // while loadBanners and loadExpoList use whatever value is stored.
        deviceId = telephonyManager.getDeviceId();
        monthList = Arrays.asList(new String[]{"全部", "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"});
        // findViews must run before the first loadExpoList because it sets the four filters to
        // empty strings; left null, string concatenation would put the text null into each query
        // parameter.
        findViews();
        bindListeners();
        // When offline, nothing is sent and only the error overlay is shown; tapping it retries
        // through onClick.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadExpoList(region, category, month, saleStatus);
            loadBanners();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void bindListeners() {
        provinceLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        // Both overlays take clicks so that a tap on either one retries the loading.
        networkErrorLayout.setOnClickListener(this);
        networkSlowLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    private void findViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.show_listView);
        provinceLayout = (LinearLayout) rootView.findViewById(R.id.choose_province);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.choose_type);
        monthLayout = (LinearLayout) rootView.findViewById(R.id.choose_month);
        stateLayout = (LinearLayout) rootView.findViewById(R.id.choose_state);
        provinceText = (TextView) rootView.findViewById(R.id.province);
        typeText = (TextView) rootView.findViewById(R.id.type);
        monthText = (TextView) rootView.findViewById(R.id.month);
        stateText = (TextView) rootView.findViewById(R.id.state);
        // The footer is added before any data arrives and is removed in onDestroy(); the list footer stays
        // hidden from the divider logic set at the end of this method.
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);
        listView.getRefreshableView().addFooterView(footView);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        // A recreated view starts over: its new list gets its own adapter from page 1.
        expoList = new ArrayList<Expo>();
        expoAdapter = null;
        pageIndex = 1;
        saleStatus = "";
        category = "";
        month = "";
        region = "";
        loadingImage = (ImageView) rootView.findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        // The drawable set from custom_loading_layout is cast to AnimationDrawable, and the
        // loading animation starts as soon as the views are found.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        networkSlowLayout = (RelativeLayout) rootView.findViewById(R.id.network_slow);
        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_background);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
    }


    @Override
    public void onClick(View view) {
        // Each filter button marks its text as selected and then asks for options with a column
        // count and a filter type: province uses 5 columns and type 1, category 4 and 2, month 6
        // and 3, sale status 2 and 4.
        switch (view.getId()) {
            case R.id.choose_province:
                provinceText.setSelected(true);
                loadFilterOptions("/service/app/expoController/getRegionList", view, 5, 1);
                break;
            case R.id.choose_type:
                typeText.setSelected(true);
                loadFilterOptions("/service/app/expoController/getCategoryList", view, 4, 2);
                break;
            case R.id.choose_month:
                monthText.setSelected(true);
                // A null URL means no request is sent: the 13 local month entries show in 6
                // columns, so in three rows of 6, 6 and 1.
                loadFilterOptions(null, view, 6, 3);
                break;
            case R.id.choose_state:
                stateText.setSelected(true);
                loadFilterOptions("/service/app/expoController/getSaleStatusList", view, 2, 4);
                break;
            case R.id.network_error:
                // The error overlay retries only when the network is back; otherwise it stays
                // visible and nothing is sent.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    deviceId = telephonyManager.getDeviceId();
                    loadExpoList(region, category, month, saleStatus);
                    loadBanners();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // Unlike the error overlay, the slow overlay hides and retries without checking
                // connectivity first.
                networkSlowLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                deviceId = telephonyManager.getDeviceId();
                loadExpoList(region, category, month, saleStatus);
                loadBanners();
                break;
            default:
                break;
        }
    }

    /**
     * 加载banner url
     */
    private void loadBanners() {
        // Results go to BannerResponseListener and failures to BannerErrorListener; the query
        // carries only the fixed client parameters and deviceId, with no paging or filters.
        com.android.volley.toolbox.StringRequest request =
                new com.android.volley.toolbox.StringRequest(Method.GET, AppConfig.baseUrl +
                        "/service/app/bannerController/getBannerList?channel=anzhi&deviceId=" + deviceId +
                        "&source=20&appType=1&versionCode=210", new BannerResponseListener(this), new BannerErrorListener(this));
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Builds the list URL from the four filter values passed in plus the current pageSize and
     * pageIndex fields; all values are concatenated as given, without URL encoding.
     */
    void loadExpoList(String region, String category, String month, String saleStatus) {
        String url = AppConfig.baseUrl + "/service/app/expoController/getExpoList?region=" + region +
                "&category=" + category +
                "&month=" + month +
                "&saleStatus=" + saleStatus +
                "&channel=anzhi&deviceId=" + deviceId +
                "&source=20&appType=1&versionCode=210" +
                "&pageSize=" + pageSize +
                "&pageIndex=" + pageIndex;
        com.android.volley.toolbox.StringRequest request =
                new com.android.volley.toolbox.StringRequest(Method.GET, url, new ExpoResponseListener(this), new ExpoErrorListener(this));
        // Every request shares TAG so that onPause() can cancel all of them in one call.
        request.setTag(TAG);
        requestQueue.add(request);
    }


    /**
     * 筛选功能
     *
     * @param anchorView
     * @param filterType 筛选的类型 1地区 2为类型 3为月份 4为状态
     */
    private void loadFilterOptions(String url, View anchorView, int columnCount, final int filterType) {
        // Only the month filter passes null; the other three fetch their options from the server,
        // and TabResponseListener receives the anchor view, column count and filter type given
        // here.
        if (url == null) {
            showPopup(anchorView, columnCount, null, filterType);
        } else {
            deviceId = telephonyManager.getDeviceId();
            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(Method.GET, AppConfig.baseUrl + url +
                    "?channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210", new TabResponseListener(this, anchorView, columnCount, filterType), new TopInfoErrorListener(this));
            request.setTag(TAG);
            requestQueue.add(request);
        }
    }

    /**
     * Called with dataList null for the month filter, which then uses the string-list constructor
     * of PopupAdapter over monthList; the other filters pass their Tab list to the other
     * constructor.
     */
    void showPopup(View button, int columnCount, List<Tab> dataList, int filterType) {
        LayoutInflater lf = LayoutInflater.from(getActivity());
        View popupView = lf.inflate(R.layout.popupwindow, null);
        GridView grid = (GridView) popupView.findViewById(R.id.grid);
        grid.setNumColumns(columnCount);
        final PopupWindow popupWindow;
        PopupAdapter popupAdapter;
        if (dataList == null) {
            popupAdapter = new PopupAdapter(monthList, getActivity());
        } else {
            popupAdapter = new PopupAdapter(getActivity(), dataList);
        }
        grid.setAdapter(popupAdapter);
        // Being focusable lets the popup take touches and close on the back key; the empty
        // BitmapDrawable background is what lets older Android versions dismiss it on an outside
        // touch.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown just below the button, moved down by 1 dip after DensityUtil.dip2px converts it.
        popupWindow.showAsDropDown(button, 0, DensityUtil.dip2px(getActivity(), 1.0F));
        // 为弹出框的OnItemClickListener使用对应适配器的接口方法

        grid.setOnItemClickListener(new FilterItemClickListener(this, dataList, filterType, popupWindow));
        // The dismiss listener is given the filter button that opened this popup.
        popupWindow.setOnDismissListener(new PopupDismissListener(this, button));
    }

    @Override
    public void onPause() {
        // Cancels every queued request tagged TAG; Volley then delivers no response or error for
        // them, so none of this fragment's listeners run while it is paused.
        super.onPause();
        //取消请求
        requestQueue.cancelAll(TAG);
    }


    /**
     * 开始轮播
     */
    final void startBannerScroll() {
        // A new thread is started on each call; an earlier thread held in bannerThread is not
        // stopped here.
        bannerThread = new Thread(new BannerAutoScroll(this));
        bannerThread.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting isDestroyed ends the banner auto-scroll loop; removeFooterView has no effect
        // if the footer is already gone.
        isDestroyed = true;
        listView.getRefreshableView().removeFooterView(footView);

    }

}
