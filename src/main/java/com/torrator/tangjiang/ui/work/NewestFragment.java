/*
 * Shows the newest works as a pull-to-refresh list that fetches further pages as the user scrolls.
 * onCreateView sets up the views, then either requests the first page or shows the error layout
 * when there is no network. The refresh, scroll, response and error listeners each receive this
 * fragment, and the list state they may need is kept in package-visible fields. requestLatestWorks
 * always builds its URL from the current pageIndex, so whatever changes pageIndex decides which
 * page the next call fetches. The error and slow-network layouts double as retry buttons, and
 * onPause cancels this fragment's pending requests.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class NewestFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "NewestFragment";

    View footView;
    View noContentView;
    WorkListAdapter adapter;
    PullToRefreshListView listView;
    List<Work> works;
    RelativeLayout slowNetworkLayout;
    RelativeLayout errorLayout;
    /**
     * Starts at 1, so with pageSize 10 the first request asks for pageIndex=1&pageSize=10.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set by the scroll listener while the last row is visible; cleared once the next page is requested.
     * The listeners hold this fragment and use this field.
     */
    boolean isAtBottom = false;
    int totalCount;

    private RequestQueue requestQueue;
    private String deviceId;
    private TelephonyManager telephonyManager;

    ProgressBar footProgress;
    TextView footText;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    RelativeLayout loadingBackgroundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives between view creations and is inflated only the first time, but
        // initViews still rebuilds the works list and footer each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        }
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager)
                getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        initViews();
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadWorks();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        bindListeners();

        return rootView;
    }

    /**
     * 加载作品
     */
    private void loadWorks() {
        // The device id is read before each full load and kept in the field, so later page
        // requests reuse it.
        deviceId = telephonyManager.getDeviceId();
        requestLatestWorks();
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.newest_list);
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);
        noContentView = getActivity().getLayoutInflater().inflate(R.layout.no_content, null);
        // This add is paired with removeFooterView in onDestroyView, so a reused list does not
        // collect a second footer on the next onCreateView.
        listView.getRefreshableView().addFooterView(footView);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        // Each view creation starts from an empty works list.
        works = new ArrayList<Work>();
        loadingImage = (ImageView) rootView.findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        // The loading animation runs from view creation until something hides the loading layout
        // or onDestroyView() stops it.
        loadingAnim.start();

        slowNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error);
        loadingBackgroundLayout = (RelativeLayout) rootView.findViewById(R.id.loading_background);

        // INVISIBLE keeps the footer's space in the list while hiding its progress bar and text
        // until paging shows it.
        footView.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Both layouts share this fragment as click listener; onClick tells them apart by view id.
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new NewestRefreshListener(this));
        listView.setOnScrollListener(new NewestScrollListener(this));
    }

    /**
     * 请求最新作品
     */
    void requestLatestWorks() {
        // Every parameter goes into the query string by plain concatenation, with deviceId as
        // loadWorks last read it.
        String url = AppConfig.baseUrl + "/service/app/workController/getLatestWorkList"
                + "?pageIndex=" + pageIndex
                + "&pageSize=" + pageSize
                + "&channel=anzhi"
                + "&deviceId=" + deviceId
                + "&source=20"
                + "&appType=1"
                + "&versionCode=210";

        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new NewestResponseListener(this),
                new NewestErrorListener(this));
        // The tag lets onPause() cancel only this fragment's requests on the shared queue.
        request.setTag(TAG);
        requestQueue.add(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Volley does not deliver a response for a cancelled request, so listeners never run for
        // requests made before the pause.
        requestQueue.cancelAll(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_error:
                // The error layout re-checks the network before retrying, and stays shown if there
                // is still none.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    errorLayout.setVisibility(View.GONE);
                    loadingBackgroundLayout.setVisibility(View.VISIBLE);
                    loadWorks();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // The slow-network retry skips the network check and calls requestLatestWorks
                // directly, reusing the deviceId and pageIndex already held.
                slowNetworkLayout.setVisibility(View.GONE);
                loadingBackgroundLayout.setVisibility(View.VISIBLE);
                requestLatestWorks();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the stop in case the animation was never created.
        if (loadingAnim != null) {
            AnimationDrawableUtil.stopAnimation(loadingAnim);
        }
        listView.getRefreshableView().removeFooterView(footView);
    }
}
