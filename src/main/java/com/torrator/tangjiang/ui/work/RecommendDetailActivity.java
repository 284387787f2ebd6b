/*
 * Shows another user's profile and that user's works, and lets the current user follow or unfollow
 * them. The target user comes from the "userId" intent extra; the current user id and token come
 * from the "user" preferences. loadData reads these again, then queues two GET requests, one for
 * the profile and one for a page of works, each with its own listener that receives this activity.
 * A tap on the follow box sends the user to LoginActivity when no token is stored, otherwise posts
 * a follow or asks for confirmation before an unfollow. The GET requests are tagged with TAG and
 * the follow calls pass TAG on to RequestUtil; onStop cancels by that tag.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "RecommendDetailActivity";

    private ImageView backButton;
    CircleImageView headImage;
    private ImageView loadingImage;
    TextView nicknameText;
    TextView collegeText;
    TextView fansText;
    CheckBox followCheck;
    private TextView infoText;

    RelativeLayout slowNetworkLayout;
    RelativeLayout errorLayout;

    private String deviceId;

    private RequestQueue requestQueue;
    private TelephonyManager telephonyManager;

    PullToRefreshListView listView;
    List<Work> works;
    private ImageView workLoadingImage;
    private AnimationDrawable loadingAnim;
    View footView;
    View noContentView;
    WorkListAdapter adapter;

    /**
     * -1 when the intent has no "userId" extra; follow and unfollow then send nothing.
     */
    private int targetUserId;
    /**
     * Read from preferences in onCreate, loadData and onResume. It is -1 when no user is stored.
     */
    private int currentUserId;
    /**
     * "" means not logged in. onResume runs after onCreate and always sets it, so it holds a value
     * by the time the follow box can be tapped.
     */
    private String token;

    private SharedPreferences prefs;
    RelativeLayout loadingView;

    /**
     * First page is 1; requestWorkList sends the current value together with pageSize 10.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    boolean isAtBottom = false;
    int totalCount;
    ProgressBar footProgress;
    TextView footText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_detail);

        // Both ids are read before initViews, which compares them to decide whether the follow box
        // is shown.
        targetUserId = getIntent().getIntExtra("userId", -1);
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        currentUserId = prefs.getInt("userId", -1);
        telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        requestQueue = VolleyHelper.getRequestQueue();
        initViews();
        // Without a network only the error layout is shown, and tapping it retries through
        // onClick.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadData();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        bindListeners();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Ids and token are read again here, so the retry paths in onClick pick up any login made
        // since onCreate.
        deviceId = telephonyManager.getDeviceId();
        targetUserId = getIntent().getIntExtra("userId", -1);
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        currentUserId = prefs.getInt("userId", -1);
        token = prefs.getString("token", "");
        // The two requests are queued one after the other, and neither waits for the other's
        // response.
        requestUserInfo();
        requestWorkList();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        followCheck.setOnClickListener(this);
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new RecommendDetailRefreshListener(this));
        // Load-more paging uses pageIndex, isAtBottom and totalCount, which the listeners change
        // through this activity.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * 初始化View
     */
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.recommend_detail_list);
        backButton = (ImageView) findViewById(R.id.recommend_detail_back);
        headImage = (CircleImageView) findViewById(R.id.recommend_detail_head);
        loadingImage = (ImageView) findViewById(R.id.recommend_detail_loading);
        nicknameText = (TextView) findViewById(R.id.recommend_detail_nickname);
        collegeText = (TextView) findViewById(R.id.recommend_detail_college);
        fansText = (TextView) findViewById(R.id.recommend_detail_fans);
        followCheck = (CheckBox) findViewById(R.id.recommend_detail_follow);
        workLoadingImage = (ImageView) findViewById(R.id.my_work_loading);
        workLoadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnim = (AnimationDrawable) workLoadingImage.getDrawable();
        // Runs until something hides the loading view or onDestroy stops it.
        loadingAnim.start();
        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
        loadingView = (RelativeLayout) findViewById(R.id.loading_background);
        footView = getLayoutInflater().inflate(R.layout.foot_view, null);
        listView.getRefreshableView().addFooterView(footView);
        // INVISIBLE keeps the footer's space while hiding its contents until paging shows it.
        footView.setVisibility(View.INVISIBLE);
        footProgress = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        noContentView = getLayoutInflater().inflate(R.layout.no_content, null);

        // The follow box is hidden on one's own profile. With no extra and no stored user both ids
        // are -1, so they match and the box is hidden too.
        if (targetUserId == currentUserId) {
            followCheck.setVisibility(View.GONE);
        } else {
            followCheck.setVisibility(View.VISIBLE);
        }

        works = new ArrayList<Work>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        // The user id and token are re-read on every resume, so returning from LoginActivity takes
        // up a fresh login before the next follow tap.
        currentUserId = spf.getInt("userId", -1);
        token = spf.getString("token", "");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.recommend_detail_follow:
                // Compared against "", the default onResume passes to getString.
                if (token.equals("")) {
                    ToastUtils.showToast(this, R.string.login_first);
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    // The tap has already checked the box, so it is unchecked again while the user
                    // goes to log in.
                    followCheck.setChecked(false);
                } else {
                    // A CheckBox click flips its state before onClick runs, and toggle() flips it
                    // back, so the test below sees the state from before the tap. Unchecked leads
                    // to a follow request; checked leads to the confirm dialog.
                    followCheck.toggle();
                    if (!followCheck.isChecked()) {
                        follow(targetUserId, currentUserId, token,
                                this, TAG, requestQueue);
                    } else {
                        showUnfollowDialog(targetUserId, currentUserId,
                                token, this, TAG, requestQueue, followCheck);
                    }
                }
                break;
            case R.id.recommend_detail_back:
                finish();
                break;
            case R.id.network_error:
                // Re-checks the network before retrying; with none the error layout stays.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    errorLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadData();
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // The slow-network retry reloads the profile and works through loadData without a
                // network check.
                slowNetworkLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * 请求用户信息
     */
    final void requestUserInfo() {
        // id is the profile being viewed and userId is the viewer; viewing user 7 as user 3 gives
        // ?id=7&userId=3.
        String url = AppConfig.baseUrl + "/service/app/userController/getUser"
                + "?id=" + targetUserId
                + "&userId=" + currentUserId
                + "&channel=anzhi"
                + "&deviceId=" + deviceId
                + "&source=20"
                + "&appType=1"
                + "&versionCode=210";

        StringRequest request = new StringRequest(Request.Method.GET,
                url, new UserDetailResponseListener(this),
                new RecommendDetailNetworkErrorListener(this));
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * 获取作品列表
     */
    final void requestWorkList() {
        // Here userId carries the target's id, unlike getUser, where userId is the viewer.
        String url = AppConfig.baseUrl + "/service/app/userController/getWorkList"
                + "?userId=" + targetUserId
                + "&pageIndex=" + pageIndex
                + "&pageSize=" + pageSize
                + "&channel=anzhi"
                + "&deviceId=" + deviceId
                + "&source=20"
                + "&appType=1"
                + "&versionCode=210";

        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new RecommendListResponseListener(this),
                new RecommendDetailLoadErrorListener(this));
        request.setTag(TAG);
        requestQueue.add(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        requestQueue.cancelAll(TAG);
    }

    /**
     * 关注
     */
    public void follow(int targetUserId, int currentUserId,
                       String token, Context context, String tag, RequestQueue requestQueue) {
        // With no "userId" extra the target is -1 and nothing is sent.
        if (targetUserId != -1) {
            Map<String, String> params = new HashMap<String, String>();
            // followUserId is the user being followed and userId is the one following.
            params.put("followUserId", Integer.toString(targetUserId));
            params.put("userId", Integer.toString(currentUserId));
            params.put("channel", "anzhi");
            params.put("deviceId", deviceId);
            params.put("source", "20");
            params.put("appType", "1");
            params.put("versionCode", "210");

            // Posted with the token; the listener gets both ids as well as the activity, context
            // and tag.
            RequestUtil.postWithTokenCallback(requestQueue, tag,
                    AppConfig.baseUrl + "/service/app/userController/follow",
                    params, token,
                    new FollowUserListener(this, context, tag, targetUserId, currentUserId),
                    new FollowTokenCallback(this, context));
        }
    }

    /**
     * 取消关注
     */
    public void unfollow(int targetUserId,
                                int currentUserId, String token,
                                Context context, String tag, RequestQueue requestQueue) {
        // Same guard as follow: a target of -1 sends nothing.
        if (targetUserId != -1) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("followUserId", Integer.toString(targetUserId));
            params.put("userId", Integer.toString(currentUserId));
            params.put("channel", "anzhi");
            params.put("deviceId", deviceId);
            params.put("source", "20");
            params.put("appType", "1");
            params.put("versionCode", "210");
            // Unfollow sends the same parameters as follow, but as a PUT through
            // putWithTokenCallback to cancelFollow.
            RequestUtil.putWithTokenCallback(requestQueue, tag,
                    AppConfig.baseUrl + "/service/app/userController/cancelFollow",
                    params, token, new UnfollowUserListener(this, context),
                    new UnfollowTokenCallback(this, context));
        }
    }

    /**
     * 取消关注对话框
     */
    public void showUnfollowDialog(int targetUserId,
                                   int currentUserId,
                                   String token,
                                   Context context,
                                   String tag, RequestQueue requestQueue,
                                   CheckBox followCheck) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView sure = (TextView) layout.findViewById(R.id.dialog_sure);
        TextView cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        // 263 dp is converted to pixels for the device's density; the width is fixed and the
        // height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, 263.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The cancel option is shown pressed, so it looks highlighted when the dialog opens.
        cancel.setPressed(true);
        title.setText("确定取消关注？");
        sure.setText("确定");
        cancel.setText("取消");
        // The confirm listener receives every value an unfollow request needs, plus the dialog.
        sure.setOnClickListener(new ConfirmUnfollowClickListener(this, targetUserId,
                currentUserId, token, context, tag, requestQueue, dialog));
        // The cancel listener gets the dialog so it can act on it.
        cancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the stop in case initViews never created the animation.
        if (loadingAnim != null) {
            AnimationDrawableUtil.stopAnimation(loadingAnim);
        }
    }
}
