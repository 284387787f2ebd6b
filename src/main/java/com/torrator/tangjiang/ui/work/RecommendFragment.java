/*
 * Shows recommended users in a pull-to-refresh list filled by a single request, with no load-more
 * paging. onCreateView starts a fresh user list, clears the adapter and sets up the views. It then
 * either loads users or shows the error layout when there is no network. The request, its response
 * and error listeners and the refresh listener each receive this fragment; the list state they may
 * need is kept in package-visible fields. The error and slow-network layouts act as retry buttons,
 * and onPause cancels requests tagged with TAG.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "RecommendFragment";

    private TextView footHintText;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    RelativeLayout slowNetworkLayout;
    RelativeLayout errorLayout;
    PullToRefreshListView listView;
    /**
     * Replaced by an empty list on every onCreateView.
     */
    List<User> users;
    DarenAdapter adapter;
    private RequestQueue requestQueue;
    RelativeLayout loadingBackgroundLayout;

    private TelephonyManager telephonyManager;
    /**
     * Set by loadUsers and reused as is by the slow-network retry.
     */
    private String deviceId;
    private View noContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused. The users list is recreated on every
        // onCreateView, so the adapter is dropped and built again from the new list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        } else if (rootView.getParent() != null) {
            // The reused root view is still in the wrapper of the earlier view: take it out first.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The queue is shared, which is why requests here carry TAG for cancelling.
        requestQueue = VolleyHelper.getRequestQueue();
        users = new ArrayList<User>();
        adapter = null;
        telephonyManager = (TelephonyManager)
                getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        initViews();
        // Without a network only the error layout is shown; tapping it retries through onClick.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadUsers();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        bindListeners();

        return rootView;
    }

    /**
     * 加载用户
     */
    private void loadUsers() {
        // The device id is read before each full load and kept for later requests.
        deviceId = telephonyManager.getDeviceId();
        requestPopularList();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Only a refresh listener is bound; no scroll listener is needed, since the whole list
        // comes in one request.
        listView.setOnRefreshListener(new RecommendFragmentRefreshListener(this));
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.recommend_list);
        loadingImage = (ImageView) rootView.findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnim.start();
        slowNetworkLayout = (RelativeLayout) rootView.findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error);
        loadingBackgroundLayout = (RelativeLayout) rootView.findViewById(R.id.loading_background);
        // The no-content view doubles as a permanent "all loaded" footer, because this list has no
        // load-more step. The reused list keeps the footer of its first view, so it is added once.
        noContentView = getActivity().getLayoutInflater().inflate(R.layout.no_content, null);
        footHintText = (TextView) noContentView.findViewById(R.id.foot);
        footHintText.setText(R.string.load_all);
        // On the first view the count is 0 and the footer is added. A reused list already has it,
        // so the count is 1 and this is skipped.
        if (listView.getRefreshableView().getFooterViewsCount() == 0) {
            listView.getRefreshableView().addFooterView(noContentView);
        }
    }

    /**
     * 请求推荐用户列表
     */
    void requestPopularList() {
        // Falls back to 1 when no user is stored, so a stored-less request asks with userId=1.
        int userId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 1);
        String url = AppConfig.baseUrl + "/service/app/userController/getPopularList"
                + "?userId=" + userId
                + "&channel=anzhi"
                + "&deviceId=" + deviceId
                + "&source=20"
                + "&appType=1"
                + "&versionCode=210";

        // RecommendRequest receives this fragment as well as the usual listeners.
        StringRequest request = new RecommendRequest(this, Request.Method.GET,
                url,
                new RecommendResponseListener(this),
                new RecommendErrorListener(this));

        // The tag lets onPause cancel only this fragment's requests.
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
                // Re-checks the network before retrying; with none the error layout stays shown.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    errorLayout.setVisibility(View.GONE);
                    loadingBackgroundLayout.setVisibility(View.VISIBLE);
                    loadUsers();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // The slow-network retry skips the network check and calls requestPopularList
                // directly, reusing the deviceId already held.
                slowNetworkLayout.setVisibility(View.GONE);
                loadingBackgroundLayout.setVisibility(View.VISIBLE);
                requestPopularList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView() running before initViews created the animation.
        if (loadingAnim != null) {
            AnimationDrawableUtil.stopAnimation(loadingAnim);
        }
    }
}
