/*
 * Shows the detail screen for one work. onCreate runs initData, then initViews, then, if the
 * network is up, loadData; loadData sends Volley requests for the praised users, the work detail
 * and the comment list, each tagged with TAG on the shared queue. The responses go to small
 * listener objects built with this activity, which can reach the package-private views, fields and
 * helper methods such as showExpo, showPraiseHeads and setGridColumns. onClick handles follow,
 * collect, praise, comment, retry and share-platform taps; each networked action first checks
 * connectivity and an empty token. onResume re-reads the login state and asks again for the
 * comments and the detail each time the screen returns to the foreground.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.FollowHelper;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.comment.Comment;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.ui.views.MyGridView;
import com.torrator.tangjiang.ui.views.MyListView;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.RecommendDetailActivity;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.ListMeasureUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于展示作品详情页面的活动
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    /**
     * Used as the Volley tag on every request this screen sends and passed to FollowHelper, so all
     * of this screen's requests carry the one tag.
     */
    public static final String TAG = "DetailActivity";

    private RelativeLayout rootLayout;
    TextView categoryText; // 作品所属分类的文字
    ImageView detailImageView;
    private ImageView showImageView; // 展会的图片
    LinearLayout praiseHeadsLayout;
   MyGridView imageGridView;
    MyListView commentsListView; // 评论列表
    LinearLayout expoMsgLayout; //展览消息布局
    private TitleView titleView;
    private TextView provinceText;
    private TextView cityText;
    private TextView addressText;
    private TextView showTimeText;
    private TextView showTitleText;
    TextView nicknameText;
    TextView collegeText;
    TextView detailTitleText;
    TextView detailTimeText;
    TextView praiseCountText;
    TextView commentCountText; // 展示评论数目
    TextView descriptionText; // 作品的描述
    TextView noCommentText; // 没有评论的时候显示
    private Button shareButton;
    private Button commentButton;
    /**
     * A CheckBox flips its own checked state before its click listener runs, and the follow,
     * praise and collect branches of onClick are written around that order.
     */
    CheckBox followCheckBox;
    CheckBox praiseCheckBox;
    CheckBox collectCheckBox; //收藏作品的checkbox

    private LinearLayout qqShareLayout;
    private LinearLayout qzoneShareLayout;
    private LinearLayout wxShareLayout;
    private LinearLayout wxCircleShareLayout;
    private LinearLayout sinaShareLayout;

    String shareText;
    String shareTitle;
    String shareImagePath;

    CircleImageView headImageView;  //作者头像
    private RequestQueue requestQueue; //网络请求队列
    /**
     * Passed to FollowHelper as the user to follow or unfollow. It is package-private, so other
     * classes in this package can set it.
     */
    int followTargetId;  //关注的目标的id

    ArrayList<String> imageUrls;
    /**
     * Read again from the "user" preferences before network actions; -1 means no user is stored.
     */
    int userId;
    /**
     * Sent as the "userId" extra when the root layout is tapped, which opens the author's page.
     */
    int authorId; //作者id
    /**
     * An empty value means logged out; each guarded branch of onClick compares it with the empty
     * string.
     */
    String token;
    private SharedPreferences userPrefs;
    RelativeLayout loadingLayout; //正在加载
    RelativeLayout networkSlowLayout; //网络慢
    private RelativeLayout networkErrorLayout; //网络错误
    private ImageView loadingImageView;

    private AnimationDrawable loadingAnimation;

    private TelephonyManager telephonyManager;
    private String deviceId;
    private  int screenWidth; //屏幕的宽度

    View detailLine;    //展示详情活动的分割线
    /**
     * Starts at 1, the same default used when the "id" extra is missing. loadPraisedUsers and
     * refreshWorkDetail overwrite it from the intent, so a request built before either has run
     * uses 1.
     */
    int workId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // initData must run before loadData, because loadData reads userPrefs and
        // telephonyManager, and initData is the only place that assigns them.
        initData();
        initViews();
        // With no network, only the error layout is shown; a tap on it later retries through
        // onClick.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // 网络可用
            loadData();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are bound after initViews has found the views. On the offline path this
        // binding is what makes the error layout respond to taps.
        bindListeners();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_detail);
        titleView.setTitleText("酱zuo品");
        commentsListView = (MyListView) findViewById(R.id.detail_comments);
        praiseHeadsLayout = (LinearLayout) findViewById(R.id.praise_heads);
        expoMsgLayout = (LinearLayout) findViewById(R.id.expo_msg);
        nicknameText = (TextView)findViewById(R.id.detail_nickname);
        collegeText = (TextView) findViewById(R.id.detail_college);
        detailTitleText = (TextView) findViewById(R.id.detail_title);
        detailTimeText = (TextView) findViewById(R.id.detail_time);
        praiseCountText = (TextView)findViewById(R.id.detail_praise);
        commentCountText = (TextView) findViewById(R.id.detail_comment);
        descriptionText = (TextView) findViewById(R.id.detail_description);
        categoryText = (TextView) findViewById(R.id.detail_category);

        provinceText = (TextView)findViewById(R.id.show_province);
        cityText = (TextView)findViewById(R.id.show_city);
        addressText = (TextView)findViewById(R.id.show_address);
        showTimeText = (TextView)findViewById(R.id.show_time);
        showTitleText = (TextView)findViewById(R.id.show_title);
        showImageView = (ImageView) findViewById(R.id.show_image);

        followCheckBox = (CheckBox)findViewById(R.id.detail_follow);
        praiseCheckBox = (CheckBox)findViewById(R.id.is_praised);
        shareButton = (Button)findViewById(R.id.detail_share);
        commentButton = (Button)findViewById(R.id.work_comment);

        headImageView = (CircleImageView)findViewById(R.id.detail_head);
        imageGridView = (MyGridView)findViewById(R.id.detail_grid);
        detailImageView = (ImageView)findViewById(R.id.detail_image);
        rootLayout = (RelativeLayout)findViewById(R.id.relative_detail);

        loadingImageView = (ImageView) findViewById(R.id.my_detail_loading);
        loadingImageView.setImageResource(R.drawable.custom_loading_layout);
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_background);
        // The drawable set on the line above is cast to AnimationDrawable, so that resource must
        // be an animation list. onDestroy stops the animation.
        loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
        loadingAnimation.start();
        networkSlowLayout = (RelativeLayout)findViewById(R.id.network_slow);

        networkErrorLayout = (RelativeLayout)findViewById(R.id.network_error);

        noCommentText = (TextView)findViewById(R.id.no_comment);
        collectCheckBox = (CheckBox)findViewById(R.id.is_collect);
        detailLine = findViewById(R.id.detail_line);
        // Making the root layout focusable and requesting focus lets the container hold the
        // initial focus instead of a child view.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();

    }
    //从网络加载数据
    private void loadData() {
        // Token and userId are read again here, so a retry after logging in uses the current
        // values.
        token = userPrefs.getString("token", "");
        userId = userPrefs.getInt("userId", -1);
        // deviceId is assigned only here. Every later URL and parameter map in this class reads
        // this field.
        deviceId = telephonyManager.getDeviceId();
        // The order matters: loadPraisedUsers sets workId from the intent, and loadWorkDetail,
        // called next, builds its URL from that field.
        loadPraisedUsers();  // 获取点评用户的信息
        loadWorkDetail();
        loadComments(); //加载评论信息
    }

    private void initData() {
        shareTitle = "";
        shareText = "";
        shareImagePath = "";
        // Screen width in pixels from the default display. setGridColumns gets its width from
        // DensityUtil instead.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        requestQueue = VolleyHelper.getRequestQueue();
        // The same "user" file holds "token" and "userId", and userId -1 means nobody is logged in.
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }


    @Override
    public void onClick(View v) {
        // Each networked branch checks connectivity first and then the login token; a failed check
        // stops the branch with break.
        switch (v.getId()) {

            case R.id.relative_detail:
                Intent authorIntent = new Intent(this, RecommendDetailActivity.class);
                authorIntent.putExtra("userId", authorId);
                startActivity(authorIntent);
                break;
            case R.id.detail_follow:
                // 关注某个人
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    break;
                }
                // An empty token sends the user to login with a toast and forces the box back to
                // unchecked.
                if (token.equals("")) {
                    // 跳到登录页面
                    ToastUtils.showToast(this, R.string.login_first);
                    startActivity(new Intent(this, LoginActivity.class));
                    followCheckBox.setChecked(false);
                    break;
                } else {
                    // The tap has already flipped the box, so this toggle restores its state from
                    // before the tap. Unchecked here means the user was not following and asked to
                    // follow. The box is handed to FollowHelper in this restored state.
                    followCheckBox.toggle();
                    // 关注
                    userId = userPrefs.getInt("userId", -1);
                    // The follow call is skipped when no userId is stored, even if a token exists.
                    if(userId != -1){
                        if (!followCheckBox.isChecked()) {
                            FollowHelper.follow(followTargetId, userId, token, this, TAG, requestQueue, followCheckBox, "anzhi", deviceId);
                        } else {
                            FollowHelper.showUnfollowDialog(followTargetId, userId, token, this, TAG, requestQueue, followCheckBox, "anzhi", deviceId);
                        }
                    }
                }

                break;
            case R.id.is_collect:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    break;
                }
                if (token.equals("")) {
                    ToastUtils.showToast(this, R.string.login_first);
                    startActivity(new Intent(this, LoginActivity.class));
                    collectCheckBox.setChecked(false);
                    break;
                } else {
                    // Example: the box was unchecked and the tap checked it; this toggle unchecks
                    // it, so collectWork runs, and the second toggle checks it again at once. The
                    // reverse tap runs cancelCollectWork and ends unchecked.
                    collectCheckBox.toggle();
                    if (!collectCheckBox.isChecked()) {
                        collectWork();
                        collectCheckBox.toggle();
                    } else {
                        cancelCollectWork();
                        collectCheckBox.toggle();
                    }

                }

                break;
            case R.id.is_praised:
                // 点评作品
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    break;
                }
                if (token.equals("")) {
                    ToastUtils.showToast(this, R.string.login_first);
                    startActivity(new Intent(this, LoginActivity.class));
                    praiseCheckBox.setChecked(false);
                    break;
                } else {
                    // Praise uses the same pattern as collect: restore the state from before the
                    // tap, choose praiseWork or cancelPraiseWork from it, then flip back to the
                    // tapped state.
                    praiseCheckBox.toggle();

                    if (!praiseCheckBox.isChecked()) {
                        praiseWork();
                        praiseCheckBox.toggle();
                    } else {
                        cancelPraiseWork();
                        praiseCheckBox.toggle();
                    }
                }
                break;
            case R.id.work_comment:
                // 评论作品
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    break;
                }
                if (token.equals("")) {
                    ToastUtils.showToast(this, R.string.login_first);
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    // The work id comes straight from the intent's "id" extra, with 1 as the
                    // default, not from the workId field.
                    intent.putExtra("workId", getIntent().getIntExtra("id", 1));
                    startActivity(intent);
                }

                break;

            case R.id.network_error:
                // Retries only when connectivity has returned. The loading layout is shown before
                // the three requests start again.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadData();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.network_slow:
                // The slow-network layout retries without checking connectivity.
                networkSlowLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadData();
                break;
            //以下是友盟分享
            case R.id.WX_share:
                share(SHARE_MEDIA.WEIXIN);

                break;
            case R.id.wxcircle_share:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);

                break;
            case R.id.QQ_share:
                share(SHARE_MEDIA.QQ);

                break;
            case R.id.QZone_share:
                share(SHARE_MEDIA.QZONE);

                break;
            case R.id.Sina_share:

                share(SHARE_MEDIA.SINA);
                break;

        }
    }

    /**
     * 友盟分享
     */
    private void share(SHARE_MEDIA platform){
        // Builds the share from shareText, shareTitle and shareImagePath, which initData sets to
        // empty strings. The image path and the target page are both resolved against
        // AppConfig.BASE_URL, and the page URL carries the intent's id with 1 as the default.
        // Results come back through onResult, onError and onCancel on this activity.
        new ShareAction(DetailActivity.this)
                .setPlatform(platform)
                .withText(shareText)
                .setCallback(DetailActivity.this)
                .withMedia(new com.umeng.socialize.media.UMImage(this, AppConfig.BASE_URL + shareImagePath))
                .withTitle(shareTitle)
                .withTargetUrl(AppConfig.BASE_URL +"/html/tang/share.html?id=" + getIntent().getIntExtra("id", 1))
                .share();
    }

    private void bindListeners() {
        commentButton.setOnClickListener(this);
        praiseCheckBox.setOnClickListener(this);
        followCheckBox.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        networkSlowLayout.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        // The share button opens a popup instead of sharing directly, so the user can pick a
        // platform. Sharing needs a login.
        shareButton.setOnClickListener(new DetailActionClickListener(this));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is a fresh lookup of the same "user" preferences file that userPrefs already points
        // at.
        token = getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("token", "");
        userId = userPrefs.getInt("userId", -1);
        // onResume also runs right after onCreate, so on first display the comment list is
        // requested both here and in loadData.
        loadComments();
        refreshWorkDetail();
    }




    public void loadWorkDetail(){
        String query;
         // Uses whatever workId holds at call time; from loadData that is the intent's id, set
         // just before by loadPraisedUsers. Unlike refreshWorkDetail, this query never carries
         // userId.
         query = AppConfig.BASE_URL + "/service/app/workController/getWorkDetail?id=" + workId + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, query,
                new DetailLoadListener(this), new DetailErrorListener(this));
        // The tag lets all of this screen's requests be found on the shared queue under one name.
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    void showExpo(Expo expo){
        provinceText.setText(expo.getRegionStr());
        cityText.setText(expo.getCityStr());
        addressText.setText(expo.getCountyStr());
        showTimeText.setText(expo.getDuration());
        showTitleText.setText(expo.getTitle());
        String url = expo.getPosterUrl();
        // Only URLs beginning with "http" or "Http" are used as they are. Any other value, such as
        // a path beginning with "/", is prefixed with AppConfig.BASE_URL.
        if (!url.startsWith("http")&&!url.startsWith("Http")) {
                ImageDisplayHelper.displayLogo02(DetailActivity.this, AppConfig.BASE_URL + url, showImageView);
        }else{
            ImageDisplayHelper.displayLogo02(DetailActivity.this, url, showImageView);
        }
    }

    public void setGridColumns(MyGridView gridView,ArrayList<String> imageUrls){
        int width = DensityUtil.getScreenWidth(this);
        int gap = DensityUtil.dip2px(DetailActivity.this, 33); // 总间隙为33dp
        // Three columns share the screen width minus 33dp of gaps, using integer division.
        // Example: a 1080px screen at density 3 gives a 99px gap and (1080 - 99) / 3 = 327px per
        // column.
        int columnWidth = (width - gap) / 3;

        int gridWidth;

        // Two or four images get 2 columns, 654px wide in the example, so four images form a 2 by
        // 2 block. One, three or any other count, including 0, gets 3 columns, 981px wide.
        switch (imageUrls.size()){

            case 1:
            case 3:

                //设置宽度
                gridWidth = 3  * columnWidth;
                // 设置列数为3
                gridView.setNumColumns(3);
                break;

            case 2:
            case 4:
                //设置宽度
                gridWidth = 2 * columnWidth;
                // 设置列数为2
                gridView.setNumColumns(2);
                break;

            default:
                gridWidth = 3  * columnWidth;
                // 设置列数为3
                gridView.setNumColumns(3);

        }

        // The width is fixed to whole columns and the height wraps. These are LinearLayout params,
        // so the grid's parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dip2px(DetailActivity.this, 15);
        gridView.setLayoutParams(layoutParams);
    }
    // 一个关注事件刷新作品列表
    private void refreshWorkDetail() {

        // Reads workId again from the intent, so the refresh targets the same work as the first
        // load.
        workId = getIntent().getIntExtra("id", 1);
        userId = getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", -1);
        String query;
        // userId is added to the query only when a user is stored. With -1, the query matches the
        // one loadWorkDetail builds.
        if(userId == -1){
           query =  AppConfig.BASE_URL + "/service/app/workController/getWorkDetail?id=" + workId + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        }else{
            query = AppConfig.BASE_URL + "/service/app/workController/getWorkDetail?id=" + workId + "&userId=" + userId+ "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        }

        // This response and its errors go to different listeners from those loadWorkDetail uses.
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, query,
                new DetailStateLoadListener(this), new DetailIgnoreErrorListener(this));
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }


    // 收藏作品
    private void collectWork() {
        // Sends a form with the token. collectWork and cancelCollectWork differ only in endpoint,
        // in POST versus PUT, and in their callbacks.
        String url = AppConfig.BASE_URL + "/service/app/userController/collectWork";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("workId", Integer.toString(workId));
        paramsMap.put("userId", Integer.toString(userId));
        paramsMap.put("channel", "anzhi");
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("source","20");
        paramsMap.put("appType" , "1");
        paramsMap.put("versionCode", "210");
        // The token is read again just before sending, so a login since the last resume is used.
        token = userPrefs.getString("token", "");
        RequestUtil.postWithTokenCallback(requestQueue, TAG, url, paramsMap, token,
                new DetailCollectListener(this), new DetailCollectTokenSaver(this));
    }
    // 取消收藏
    private void cancelCollectWork() {
        Map<String, String> paramsMap = new HashMap<>();
        // String concatenation gives the same digits that Integer.toString gives in collectWork.
        paramsMap.put("workId", workId + "");
        paramsMap.put("userId", userId + "");
        paramsMap.put("channel", "anzhi");
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("source","20");
        paramsMap.put("appType" , "1");
        paramsMap.put("versionCode", "210");
        token = userPrefs.getString("token", "");

        RequestUtil.putWithTokenCallback(requestQueue, TAG, AppConfig.BASE_URL + "/service/app/userController/cancelCollectWork",paramsMap, token
                , new DetailUncollectListener(this), new DetailUncollectTokenSaver(this));
    }

    /**
     * The throws clause names an unchecked exception, so callers need not catch it. The work id
     * comes from the intent extra, not from the field.
     */
    private void loadComments() throws NullPointerException {

        String queryComment = AppConfig.BASE_URL + "/service/app/commentController/getCommentList?workId=" + getIntent().getIntExtra("id", 1) + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        // 获取评论列表
        StringRequest commentsRequest = new StringRequest(Request.Method.GET, queryComment, new DetailCommentsResponseListener(this), new DetailCommentsErrorListener(this));

        commentsRequest.setTag(TAG);
        requestQueue.add(commentsRequest);
    }

    private void praiseWork() {
        // Uses the same parameter set as collectWork, posted to the praise endpoint, with
        // LikeResponseCallback handling the reply.
        String url = AppConfig.BASE_URL + "/service/app/userController/praiseWork";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("workId", Integer.toString(workId));
        paramsMap.put("userId", Integer.toString(userId));
        paramsMap.put("channel", "anzhi");
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("source","20");
        paramsMap.put("appType" , "1");
        paramsMap.put("versionCode", "210");
        token = userPrefs.getString("token", "");
        RequestUtil.postWithTokenCallback(requestQueue, TAG, url, paramsMap, token,
                new LikeResponseCallback(this), new DetailLikeTokenSaver(this));
    }

    // 取消点评
    private void cancelPraiseWork() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("workId", Integer.toString(workId));
        paramsMap.put("userId", Integer.toString(userId));
        paramsMap.put("channel", "anzhi");
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("source","20");
        paramsMap.put("appType" , "1");
        paramsMap.put("versionCode", "210");
        token = userPrefs.getString("token", "");


        // Unlike cancelCollectWork, this cancel request is sent with POST.
        RequestUtil.postWithTokenCallback(requestQueue, TAG, AppConfig.BASE_URL + "/service/app/userController/cancelPraiseWork", paramsMap, token
                , new UnlikeResponseCallback(this), new DetailTokenSaver(this));
    }

    // 加载点评用户头像
    final void loadPraisedUsers(){
        // Sets the shared workId field as a side effect, which loadData relies on before it calls
        // loadWorkDetail.
        workId = getIntent().getIntExtra("id", 1);
        // Asks for the first page of seven praised users.
        String url = AppConfig.BASE_URL + "/service/app/userController/getPraisedUserList?workId=" + workId+ "&pageIndex=1&pageSize=7&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        // Sent with the current token, which is empty when logged out.
        RequestUtil.getWithTokenCallback(requestQueue, TAG, url, token
                , new UserListResponseCallback(this), new DetailUserTokenSaver(this));
    }

    void showPraiseHeads(List<User> userList) {
        // Each user becomes a 30dp circular head with a 10dp left margin, appended to the row.
        // Existing children are not removed, so each call adds to what earlier calls drew.
        for (int i = 0; i < userList.size(); i++) {
            CircleImageView circleImageView = new CircleImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
            layoutParams.leftMargin = DensityUtil.dip2px(this, 10);
            circleImageView.setLayoutParams(layoutParams);
            String url = userList.get(i).getHeadImgUrl();
            // Uses the same absolute-URL rule as showExpo: only "http" or "Http" prefixes skip the
            // AppConfig.BASE_URL prefix.
            if (!url.startsWith("http") && !url.startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(this, AppConfig.BASE_URL + userList.get(i).getHeadImgUrl(), circleImageView);
            } else {
                ImageDisplayHelper.displayDetailHead(this, userList.get(i).getHeadImgUrl(), circleImageView);
            }
            praiseHeadsLayout.addView(circleImageView);
        }
        // Clicking the head row opens the full praised-user list for the same work.
        if(praiseHeadsLayout.getVisibility() == View.VISIBLE){
            praiseHeadsLayout.setOnClickListener(new DetailPraiseClickListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingAnimation is assigned only in initViews; the check covers the case where it was
        // never set.
        if (loadingAnimation != null) {
            AnimationDrawableUtil.stopAnimation(loadingAnimation);
        }

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showToast(DetailActivity.this, "分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showToast(DetailActivity.this, "分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showToast(DetailActivity.this, "分享取消啦");
    }

    void showSharePopup(View v) {

        // The popup layout is inflated again on each call, so the five platform fields point at
        // the views of the latest popup.
        View contentView = LayoutInflater.from(DetailActivity.this).inflate(R.layout.share_layout, null);
        qqShareLayout = (LinearLayout)contentView.findViewById(R.id.QQ_share);
        qzoneShareLayout = (LinearLayout)contentView.findViewById(R.id.QZone_share);
        wxShareLayout = (LinearLayout)contentView.findViewById(R.id.WX_share);
        wxCircleShareLayout = (LinearLayout)contentView.findViewById(R.id.wxcircle_share);
        sinaShareLayout = (LinearLayout)contentView.findViewById(R.id.Sina_share);
        qqShareLayout.setOnClickListener(DetailActivity.this);
        qzoneShareLayout.setOnClickListener(DetailActivity.this);
        wxShareLayout.setOnClickListener(DetailActivity.this);
        wxCircleShareLayout.setOnClickListener(DetailActivity.this);
        sinaShareLayout.setOnClickListener(DetailActivity.this);
        int height = DensityUtil.dip2px(DetailActivity.this, 120);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A full-width popup 120dp high. The final true makes it focusable, so it takes focus
        // while it is shown.
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setTouchable(true);

        // 这里如果返回true的话，touch事件将被拦截
        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
        popupWindow.setTouchInterceptor(new DetailTouchListener(this));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 如果要想点击窗口外边使窗口消失，则需要在弹出窗口的时候，给窗口设置非空的背景
        popupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(DetailActivity.this, -48));
    }
}
