/*
 * Shows the detail page of one expo, whose id comes from the "id" intent extra. onCreate binds
 * views and listeners and, when a network is available, queues the detail request. Responses go to
 * separate listener classes that receive this activity; bindExpo, setupFragments and
 * showPraisedUsers, which nothing in this class calls, are package-visible alongside several
 * views. bindExpo fills the header and buy bar and then requests the praised users. The login
 * token is read from the "user" shared preferences in onResume and again before each request, and
 * an empty token sends share, praise and buy taps to LoginActivity instead.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.ui.views.MyScrollView;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.WorkPagerAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowDetailActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    /**
     * Every request this screen queues carries this tag, whether sent directly through Volley or
     * through RequestUtil.
     */
    public static final String TAG = "ShowDetailActivity";
    private TextView priceText;
    private TextView sceneTicketText;
    private TextView toMapText, toMapBottomText;
    LinearLayout headsLayout;
    private LinearLayout buyLayout, detailLayout, topLayout, qqShareLayout, qzoneShareLayout, wxShareLayout, wxCircleShareLayout, sinaShareLayout, informLayout;
    private TelephonyManager telephonyManager;
    private String deviceId;
    private RequestQueue requestQueue;
    private SharedPreferences preferences;
    /**
     * An empty string means no login. onClick compares against "" without a null check, and relies
     * on onResume having set the field first.
     */
    private String token;
    private CheckBox praiseCheckBox;
    private ViewPager viewPager;

    RadioButton comicRadioButton, workRadioButton, comicRadioButtonSide, workRadioButtonSide;

    private List<Fragment> fragments;

    private FragmentManager fragmentManager;

    private ComicFragment comicFragment;
    private ComicWorkFragment comicWorkFragment;
    private MyScrollView scrollView;
    private RelativeLayout tabView;
    RelativeLayout tabViewAlt;

    /**
     * Both use -1 for a missing value: userId when no user is stored, and expoId when the intent
     * has no "id" extra.
     */
    private int userId, expoId;
    /**
     * This class never assigns shareTitle, shareImageUrl or workId; it only reads them in share()
     * and for the report row. shareText starts empty.
     */
    String shareTitle, shareImageUrl;
    int workId;
    PopupWindow sharePopup;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    RelativeLayout loadingLayout, slowNetworkLayout;
    private RelativeLayout errorLayout;
    Expo expo;
    private int tabHeight, tabTop;
    int tabOffset;

    private TitleView titleView;
    private Button buyButton;
    private ImageView coverImage, moreButton;
    private TextView nameText, timeText, provinceText, cityText, locationText;
    String shareText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_detail);

        // All requests below go onto this shared queue.
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is sent with each request this class builds, in the GET URLs and in the
        // POST maps alike.
        deviceId = telephonyManager.getDeviceId();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        // bindViews must run before bindListeners and before loadData, because both read the view
        // fields it fills.
        bindViews();

        bindListeners();

        // With no network only errorLayout is shown; nothing is requested and nothing here
        // retries.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadData();
        }
    }

    /**
     * Only the detail request starts here; the praised users are requested later, from bindExpo.
     */
    private void loadData() {

        requestDetail();
    }

    private void bindListeners() {
        buyButton.setOnClickListener(this);
        praiseCheckBox.setOnClickListener(this);

        comicRadioButton.setOnClickListener(this);
        workRadioButton.setOnClickListener(this);
        comicRadioButtonSide.setOnClickListener(this);
        workRadioButtonSide.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Back-button and scroll handling live in separate listener classes that are given this
        // activity.
        titleView.setLeftButtonListener(new ShowDetailBackClickListener(this));
        scrollView.setOnScrollListener(new ShowDetailScrollListener(this));
    }

    /**
     * View sizes are only known after layout, so the tab's height and top are read once the window
     * has focus rather than in onCreate. They are read again on every regain of focus. tabOffset
     * and tabTop both start as tabView's top.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            tabHeight = tabView.getHeight();
            tabOffset = tabView.getTop();
            tabTop = tabView.getTop();
        }
    }

    private void bindViews() {
        titleView = (TitleView) findViewById(R.id.show_detail_title);
        buyButton = (Button) findViewById(R.id.buy_now);
        coverImage = (ImageView) findViewById(R.id.show_detail_cover);
        nameText = (TextView) findViewById(R.id.show_detail_name);
        timeText = (TextView) findViewById(R.id.show_detail_time);
        provinceText = (TextView) findViewById(R.id.show_detail_province);
        cityText = (TextView) findViewById(R.id.show_detail_city);
        locationText = (TextView) findViewById(R.id.show_detail_location);
        praiseCheckBox = (CheckBox) findViewById(R.id.show_detail_praise);
        headsLayout = (LinearLayout) findViewById(R.id.show_detail_heads);
        priceText = (TextView) findViewById(R.id.price);
        sceneTicketText = (TextView) findViewById(R.id.show_scene_ticket);
        toMapText = (TextView) findViewById(R.id.to_map);
        detailLayout = (LinearLayout) findViewById(R.id.show_detail_linear);
        loadingImage = (ImageView) findViewById(R.id.my_work_loading);
        // The cast needs custom_loading_layout to be an AnimationDrawable. The animation starts as
        // soon as views are bound, before any data arrives.
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_background);
        buyLayout = (LinearLayout) findViewById(R.id.buy_linear);
        viewPager = (ViewPager) findViewById(R.id.comic_container);
        comicRadioButton = (RadioButton) findViewById(R.id.rb_comic);
        workRadioButton = (RadioButton) findViewById(R.id.rb_work);
        comicRadioButtonSide = (RadioButton) findViewById(R.id.rb_comic1);
        workRadioButtonSide = (RadioButton) findViewById(R.id.rb_work1);
        toMapBottomText = (TextView) findViewById(R.id.to_map1);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        tabView = (RelativeLayout) findViewById(R.id.tab_view);
        tabViewAlt = (RelativeLayout) findViewById(R.id.tab_view1);
        moreButton = (ImageView) findViewById(R.id.more);
        topLayout = (LinearLayout) findViewById(R.id.show_detail_top);
        // topLayout is made focusable and takes focus during binding, so it holds the initial
        // focus rather than a later focusable child.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();
    }

    /**
     * One handler serves the page's buttons and the share popup's rows, branching on the view id.
     * Ids without a case are ignored.
     */
    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.more:
                // Sharing needs a login: with an empty token a toast is shown and LoginActivity
                // opens instead of the popup.
                if (token.equals("")) {
                    ToastUtils.showToast(this, R.string.login_first);
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    showSharePopup(view);
                }
                break;

            case R.id.show_detail_praise:
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if (token.equals("")) {
                        ToastUtils.showToast(this, R.string.login_first);
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                        // The click has already checked the box, so it is unchecked again for a
                        // user who is not logged in.
                        praiseCheckBox.setChecked(false);
                    } else {
                        // Undo the click's own toggle to read the previous state, then restore it
                        praiseCheckBox.toggle();
                        // Example: an unpraised box is checked by the click, and the toggle above
                        // unchecks it. That branch sends praise() and toggles the box back to
                        // checked. A praised box ends unchecked after cancelPraise(). Either way,
                        // the box shows the new state before the server answers.
                        if (!praiseCheckBox.isChecked()) {
                            praise();
                            praiseCheckBox.toggle();
                        } else {
                            cancelPraise();
                            praiseCheckBox.toggle();
                        }
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rb_comic:
            case R.id.rb_comic1:
                // Page 0 is ComicFragment and page 1 is ComicWorkFragment, in the order
                // setupFragments adds them. Each pair of radio buttons maps to the same page.
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_work:
            case R.id.rb_work1:
                viewPager.setCurrentItem(1);
                break;
            case R.id.buy_now:

                // Taps do nothing while expo is null. The field is package-visible, and this class
                // never assigns it.
                if (expo != null) {
                    if (token.equals("")) {
                        ToastUtils.showToast(this, R.string.login_first);
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent intent = new Intent(this, OrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole Expo goes to OrderActivity as a Serializable under the key
                        // "Expo".
                        bundle.putSerializable("Expo", expo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }

                break;
            // These row ids exist only in the share popup, so these cases are reached only after
            // showSharePopup has given the rows this listener.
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
            case R.id.inform:
                // The report row opens RecoveryActivity with the current workId and then closes
                // the popup.
                Intent intent = new Intent(this, RecoveryActivity.class);
                intent.putExtra("workId", workId);
                startActivity(intent);
                sharePopup.dismiss();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereading the token here picks up a login made in LoginActivity once the user returns,
        // so the next tap sees it.
        token = preferences.getString("token", "");
    }

    /**
     * Builds one share for the chosen platform from shareText, shareImageUrl, shareTitle and a
     * target URL ending in workId. This activity is the callback, so the outcome arrives in
     * onResult, onError or onCancel.
     */
    private void share(SHARE_MEDIA shareMedia) {

        new ShareAction(this).
                setPlatform(shareMedia).withText(shareText).
                setCallback(this).withMedia(new UMImage(this, shareImageUrl)).withTitle(shareTitle).
                withTargetUrl("http://www.share-host.example/mz/" + workId).
                share();
        // The popup closes as soon as the share is started, without waiting for its result.
        // sharePopup is set here because only popup rows call share().
        sharePopup.dismiss();
    }

    /**
     * Each call inflates a new popup view, wires its six rows and the dismiss view, and replaces
     * sharePopup with a new window.
     */
    private void showSharePopup(View view) {

        View v = LayoutInflater.from(this).inflate(R.layout.share_comic, null);
        View dismiss = v.findViewById(R.id.dismiss);
        qqShareLayout = (LinearLayout) v.findViewById(R.id.QQ_share);
        qzoneShareLayout = (LinearLayout) v.findViewById(R.id.QZone_share);
        wxShareLayout = (LinearLayout) v.findViewById(R.id.WX_share);
        wxCircleShareLayout = (LinearLayout) v.findViewById(R.id.wxcircle_share);
        sinaShareLayout = (LinearLayout) v.findViewById(R.id.Sina_share);
        informLayout = (LinearLayout) v.findViewById(R.id.inform);
        qqShareLayout.setOnClickListener(this);
        qzoneShareLayout.setOnClickListener(this);
        wxShareLayout.setOnClickListener(this);
        wxCircleShareLayout.setOnClickListener(this);
        sinaShareLayout.setOnClickListener(this);
        informLayout.setOnClickListener(this);

        // The final true makes the window focusable. With full width, wrapped height and BOTTOM
        // gravity below, it shows as a full-width sheet at the bottom of the screen.
        sharePopup = new PopupWindow(v, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setTouchable(true);
        sharePopup.setTouchInterceptor(new ShowDetailTouchListener(this));
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it, and an empty BitmapDrawable provides one.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        dismiss.setOnClickListener(new ShowDetailDismissClickListener(this));
    }

    /**
     * Both fragments get the expo id; only ComicFragment also gets the address and description.
     * Calling this again builds new fragments and a new adapter on the same ViewPager.
     */
    void setupFragments(Expo expo) {

        fragments = new ArrayList<>();
        comicFragment = new ComicFragment();
        comicWorkFragment = new ComicWorkFragment();
        Bundle args = new Bundle();
        args.putString("address", expo.getAddress());
        args.putString("description", expo.getDescription());
        args.putInt("expoId", expo.getId());
        comicFragment.setArguments(args);

        Bundle workArgs = new Bundle();
        workArgs.putInt("expoId", expo.getId());
        comicWorkFragment.setArguments(workArgs);

        fragments.add(comicFragment);
        fragments.add(comicWorkFragment);

        fragmentManager = getSupportFragmentManager();
        WorkPagerAdapter pagerAdapter = new WorkPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ShowDetailPageChangeListener(this));
    }
    /**
     * The token, user id and expo id are reread on each call. The userId parameter is appended
     * only when a user is stored. Example: a stored userId 5 and an "id" extra of 12 end the URL
     * with id=12&userId=5, while a missing user ends it at id=12.
     */
    private void requestDetail() {
        token = preferences.getString("token", "");
        userId = preferences.getInt("userId", -1);
        expoId = getIntent().getIntExtra("id", -1);
        String url;
        if (userId == -1) {
            url = AppConfig.BASE_URL + "/service/app/expoController/getExpoDetail?channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210&id=" + expoId;
        } else {
            url = AppConfig.BASE_URL + "/service/app/expoController/getExpoDetail?channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210&id=" + expoId + "&userId=" + userId;
        }
        // Success and failure are handled by listener classes that are given this activity.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new ShowDetailExpoResponseListener(this), new ShowDetailErrorListener(this));
        stringRequest.setTag(TAG);
        requestQueue.add(stringRequest);
    }

    void bindExpo(Expo expo) {

        // Poster paths that start with "http" or "Http" are used as they are; any other path is
        // treated as relative and prefixed with BASE_URL.
        if(expo.getPosterUrl().startsWith("http")||expo.getPosterUrl().startsWith("Http")){
            ImageDisplayHelper.displayLogo02(this, expo.getPosterUrl(), coverImage);
        } else {
            ImageDisplayHelper.displayLogo02(this, AppConfig.BASE_URL + expo.getPosterUrl(), coverImage);
        }
        // The two map texts get different listener classes, each holding this expo.
        toMapText.setOnClickListener(new ShowDetailNaviClickListener(this, expo));
        toMapBottomText.setOnClickListener(new ShowDetailMapClickListener(this, expo));

        titleView.setTitleText(expo.getTitle());
        timeText.setText(expo.getDuration());
        provinceText.setText(expo.getRegionStr());
        cityText.setText(expo.getCityStr());
        nameText.setText(expo.getTitle());
        locationText.setText(expo.getCountyStr());
        // The praise box starts from the server's praised flag, which the toggle logic in onClick
        // then reads as the current state.
        praiseCheckBox.setChecked(expo.isPraised());
        sceneTicketText.setText("现场票：" + expo.getListPrice());
        priceText.setText("￥" + expo.getSalePrice());

        // saleStatus 0 hides the buy bar. 1 shows the bar with an enabled buy button. 2 shows the
        // bar with the sold-out label and a disabled button. Any other value leaves the bar and
        // button as they were.
        switch (expo.getSaleStatus()) {
            case 0:
                buyLayout.setVisibility(View.GONE);
                scrollView.setBottom(DensityUtil.dip2px(this, 0));
                break;
            case 1:
                buyLayout.setVisibility(View.VISIBLE);
                // Cases 1 and 2 give the scroll view new layout params with a 48dp top margin and
                // a 66dp bottom margin, with the bar shown below it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.bottomMargin = DensityUtil.dip2px(this, 66);
                params.topMargin = DensityUtil.dip2px(this, 48);
                scrollView.setLayoutParams(params);
                buyButton.setEnabled(true);
                break;
            case 2:
                buyLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params1.bottomMargin = DensityUtil.dip2px(this, 66);
                params1.topMargin = DensityUtil.dip2px(this, 48);
                scrollView.setLayoutParams(params1);
                buyButton.setText("已售罄");
                buyButton.setEnabled(false);
                break;
        }
        // The praised users are requested only after the expo is bound, so the head row fills in
        // after the header.
        loadPraisedUsers();

    }

    /**
     * Adds one 30dp round head per user, each 10dp to the right of the previous one. Relative head
     * URLs are resolved against BASE_URL, the same way bindExpo resolves the poster. An empty list
     * adds nothing, and existing heads stay because this method only adds.
     */
    void showPraisedUsers(List<User> users) {

        for (int i = 0; i < users.size(); i++) {
            CircleImageView imageView = new CircleImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
            params.leftMargin = DensityUtil.dip2px(this, 10);
            imageView.setLayoutParams(params);
            if(users.get(i).getHeadImgUrl().startsWith("http")||users.get(i).getHeadImgUrl().startsWith("Http")){
                ImageDisplayHelper.displayDetailHead(this, users.get(i).getHeadImgUrl(), imageView);
            } else {
                ImageDisplayHelper.displayDetailHead(this, AppConfig.BASE_URL + users.get(i).getHeadImgUrl(), imageView);
            }
            headsLayout.addView(imageView);
        }
    }

    /**
     * Rereads the token and expo id, then requests page 1 of the users who praised this expo with
     * a page size of 7, sending the token through RequestUtil. The response and error go to
     * listener classes that are given this activity.
     */
    final void loadPraisedUsers() {

        token = preferences.getString("token", "");
        expoId = getIntent().getIntExtra("id", -1);

        RequestUtil.getWithTokenCallback(requestQueue, TAG,
                AppConfig.BASE_URL + "/service/app/expoController/getPraisedUserList?expoId=" + expoId + "&pageIndex=1&pageSize=7&channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210",
                token, new ShowDetailListResponseListener(this),
                new ShowDetailUserSaveListener(this));
    }

    /**
     * Both ids are reread, so a login made after onCreate is used. A missing user id is sent as
     * the string "-1". The fixed client fields match the ones in the GET URLs.
     */
    private void praise() {
        userId = preferences.getInt("userId", -1);
        expoId = getIntent().getIntExtra("id", -1);
        Map<String, String> map = new HashMap<>();
        map.put("expoId", Integer.toString(expoId));
        map.put("userId", Integer.toString(userId));
        map.put("channel", "anzhi");
        map.put("deviceId",deviceId);
        map.put("source", "20");
        map.put("appType","1");
        map.put("versionCode","210");

        token = preferences.getString("token", "");

        String url = AppConfig.BASE_URL + "/service/app/userController/praiseExpo";

        RequestUtil.postWithTokenCallback(requestQueue, TAG, url, map, token, new ShowDetailEnterResponseListener(this),
                new ShowDetailUserStoreListener(this));

    }

    /**
     * Mirrors praise with the cancel endpoint and its own pair of listeners. String concatenation
     * here yields the same id text that Integer.toString gives in praise.
     */
    private void cancelPraise() {

        expoId = getIntent().getIntExtra("id", -1);
        userId = preferences.getInt("userId", -1);
        Map<String, String> map = new HashMap<>();
        map.put("expoId", "" + expoId);
        map.put("userId", "" + userId);
        map.put("channel", "anzhi");
        map.put("deviceId", deviceId);
        map.put("source", "20");
        map.put("appType", "1");
        map.put("versionCode", "210");
        token = preferences.getString("token", "");

        String url = AppConfig.BASE_URL + "/service/app/userController/cancelPraiseExpo";

        RequestUtil.postWithTokenCallback(requestQueue, TAG, url, map, token,
                new ShowDetailLeaveResponseListener(this),
                new ShowDetailUserPersistListener(this));
    }

    /**
     * On back, a true boolean "from" extra opens MainActivity before finishing; otherwise the
     * activity just finishes. The event still goes to super afterwards.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isFromMessage = getIntent().getBooleanExtra("from", false);
            if (isFromMessage) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The three share callbacks only show a toast for their outcome; nothing else on the page
     * changes.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {

        ToastUtils.showToast(this, "分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        ToastUtils.showToast(this, "分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

        ToastUtils.showToast(this, "分享取消啦");
    }
}
