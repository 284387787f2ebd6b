/*
 * Lists the signed-in user's own works in a pull-to-refresh list fetched ten at a time, and lets a
 * work be deleted after a confirm dialog. onCreate builds the views and loads page 1 through
 * loadUserInfo when online. It then binds the listeners and builds the dialog, whose confirm and
 * cancel listeners come from this package. deleteWork posts the delete for one work and passes
 * that row's position to MyProductionDeleteCallback. Without a stored token, the screen sends the
 * user to login and closes.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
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
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductionActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * Every list and delete request of this screen is queued under this tag, so onDestroy can
     * cancel them together.
     */
    public static final String TAG = "MyProductionActivity";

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

    /**
     * The dialog is built once and kept here. Its two buttons are TextViews from dialog_layout.
     */
    android.support.v7.app.AlertDialog dialog;
    private TextView dialogSure;
    TextView dialogCancel;

    List<Work> works;
    int totalCount;

    /**
     * pageIndex starts at 1, and the pageSize of 10 goes into every list URL.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    boolean isAtBottom = false;

    private TelephonyManager telephonyManager;
    private String deviceId;

    private int userId;
    private SharedPreferences preferences;
    private String token;
    int pendingPosition;

    // Lets the dialog listeners reach the private delete request
    static void requestDeleteWork(MyProductionActivity activity, int id, int position) {
        activity.deleteWork(id, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_production);
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        initViews();
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadUserInfo();
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        bindListeners();
        showDeleteDialog();
    }

    /**
     * This only builds the dialog and wires its buttons; nothing in this method shows it.
     */
    private void showDeleteDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        dialogSure = (TextView) layout.findViewById(R.id.dialog_sure);
        dialogCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        builder.setView(layout);
        dialog = builder.create();
        // The width is 263 dp converted to pixels for the screen's density, and the height wraps
        // the content. Both are set on the dialog's window right after create.
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 263.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel button is drawn in its pressed state from the start.
        dialogCancel.setPressed(true);
        titleText.setText("确定删除作品吗？");
        dialogSure.setText("确定");
        dialogCancel.setText("取消");
        dialogSure.setOnClickListener(new MyProductionConfirmDeleteListener(this));
        dialogCancel.setOnClickListener(new MyProductionCancelListener(this));
    }

    private void loadUserInfo() {
        deviceId = telephonyManager.getDeviceId();
        preferences = getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", -1);
        token = preferences.getString("token", "");
        // works is created only here, so each call starts from an empty list, and works stays null
        // until loadUserInfo runs.
        works = new ArrayList<>();
        // An empty token means no one is signed in. A toast asks the user to log in, the login
        // screen starts, and this screen finishes without sending a request. With a token but a
        // userId of -1, nothing is sent either.
        if (token.equals("")) {
            ToastUtils.showToast(this, R.string.login_first);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (userId != -1) {
                loadWorks();
            }
        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.my_title);
        titleView.setTitleText("我的酱品");
        listView = (PullToRefreshListView) findViewById(R.id.my_list);
        footView = getLayoutInflater().inflate(R.layout.foot_view, null);
        listView.getRefreshableView()
                .addFooterView(footView);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        // Unlike the order and praise screens, the footer starts GONE here, and the list's
        // dividers are removed.
        footView.setVisibility(View.GONE);
        listView.setDividerDrawable(null);

        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        networkSlowView = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorView = (RelativeLayout) findViewById(R.id.network_error);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new MyProductionRefreshListener(this));
        listView.setOnScrollListener(new MyProductionScrollListener(this));
        networkSlowView.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
    }

    public void loadWorks() {
        // The token is reread before each page request, so any token stored since the last request
        // is the one sent.
        token = preferences.getString("token", "");
        RequestUtil.getWithTokenCallback(
                requestQueue,
                TAG,
                AppConfig.BASE_URL
                        + "/service/app/userController/getWorkList"
                        + "?userId="
                        + userId
                        + "&pageIndex="
                        + pageIndex
                        + "&pageSize="
                        + pageSize
                        + "&channel=anzhi"
                        + "&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210", token, new MyProductionListCallback(this),
                new MyProductionUserSaveListener(this));
    }

    /**
     * The delete is a POST carrying the work id, the user id and the same fixed app fields as the
     * list request. A new callback is made for each call and carries the position of the row being
     * deleted.
     */
    private void deleteWork(int id, final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", Integer.toString(id));
        paramsMap.put("userId", Integer.toString(userId));
        paramsMap.put("channel", "anzhi");
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("source", "20");
        paramsMap.put("appType", "1");
        paramsMap.put("versionCode", "210");
        token = preferences.getString("token", "");
        RequestUtil.postWithTokenCallback(
                requestQueue,
                TAG,
                AppConfig.BASE_URL + "/service/app/userController/deleteWork",
                paramsMap,
                token, new MyProductionDeleteCallback(this, position), new MyProductionSaveUserCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's requests when it is gone, not when it only stops, so a page asked
        // for before the user leaves shows on return.
        requestQueue.cancelAll(TAG);
        if (loadingAnimation != null)
            loadingAnimation.stop();
    }

    @Override
    public void onClick(View v) {
        // A network-error retry checks the network and goes through loadUserInfo, which resets
        // works and rereads the user. A slow-network retry calls loadWorks with the current userId
        // and list.
        switch (v.getId()) {
            case R.id.network_error:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorView.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    loadUserInfo();
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                networkSlowView.setVisibility(View.GONE);
                loadingBackground.setVisibility(View.VISIBLE);
                loadWorks();
                break;
        }
    }
}
