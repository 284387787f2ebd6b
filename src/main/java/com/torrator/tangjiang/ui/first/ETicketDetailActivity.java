/*
 * Shows the details of one ticket order. On create it reads the saved token, looks up views and
 * starts the loading animation, then requests the order detail with that token when online or
 * shows the error panel when offline. ETicketDetailResponseListener and
 * ETicketDetailUserSaveListener receive this activity. showOrder is package-visible, so they can
 * hand it an Order. showOrder fills in the text fields and, by the type of the first ticket, shows
 * either a comma-joined list of codes or a pager of ticket images. The arrows step the pager.
 * Tapping the total row opens ShowDetailActivity for the expo. Pending requests are cancelled in
 * onStop.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.order.Order;
import com.torrator.tangjiang.model.order.OrderImage;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.HackyViewPager;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ETicketDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView coverImage;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView nameText;
    private TextView priceText;
    private TextView numText;
    private TextView phoneText;
    private TextView orderNoText;
    private TextView totalCountText;
    private TextView codesText;
    private TextView timeText;
    private TextView typeText;
    private TextView expoTimeText;
    private TextView addressText;
    TextView nowPageText;
    private HackyViewPager viewPager;
    private LinearLayout totalLayout;
    private ImageView loadingImage;
    private RequestQueue requestQueue;
    private TelephonyManager telephonyManager;
    private String deviceId;
    private SharedPreferences prefs;
    private String token;
    private RelativeLayout ticketRelative;
    RelativeLayout slowNetworkLayout;
    RelativeLayout loadingBackground;
    RelativeLayout errorLayout;
    private TitleView titleView;
    private AnimationDrawable loadingAnimation;
    private View line;
    public static final String TAG = "ETicketDetailActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eticket_detail);

        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        // With no stored token the empty string is used and the request is still sent with it.
        token =  prefs.getString("token", "");
        // findViews must come before bindClickListeners and the offline branch, since both use the
        // fields it assigns.
        findViews();
        bindClickListeners();
        // When offline at start, no request is made; only a tap on the error panel can start one.
        if(NetworkUtil.isNetworkAvailable(this)){
            loadOrderDetail();
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners(){
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        slowNetworkLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        totalLayout.setOnClickListener(this);

        // The listener receives this activity and can reach the package-visible nowPageText.
        viewPager.setOnPageChangeListener(new ETicketPageChangeListener(this));
    }

    private void findViews()   {
        titleView = (TitleView) findViewById(R.id.e_tickets_title);
        titleView.setTitleText("门票详情");
        coverImage = (ImageView) findViewById(R.id.e_ticket_cover);
        leftArrow = (ImageView) findViewById(R.id.left);
        rightArrow = (ImageView) findViewById(R.id.right);
        nameText = (TextView) findViewById(R.id.e_ticket_name);
        priceText = (TextView) findViewById(R.id.e_ticket_price);
        numText = (TextView) findViewById(R.id.e_ticket_num);
        phoneText = (TextView) findViewById(R.id.e_tickets_phone);
        orderNoText = (TextView) findViewById(R.id.e_tickets_orderNo);
        totalCountText = (TextView) findViewById(R.id.e_ticket_total);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_e_tickets);
        nowPageText = (TextView) findViewById(R.id.now_page);
        codesText = (TextView) findViewById(R.id.e_tickets_codes);
        line = findViewById(R.id.e_ticket_line);
        ticketRelative = (RelativeLayout) findViewById(R.id.e_ticket_relative);
        timeText = (TextView) findViewById(R.id.e_ticket_time);
        typeText = (TextView) findViewById(R.id.e_ticket_type);
        expoTimeText = (TextView) findViewById(R.id.expo_time);
        addressText = (TextView) findViewById(R.id.expo_address);
        totalLayout = (LinearLayout) findViewById(R.id.e_linear_total);

        loadingImage= (ImageView) findViewById(R.id.my_work_loading);
        // The resource is set first so that getDrawable returns it; the cast below requires
        // custom_loading_layout to be an animation drawable, or it throws ClassCastException.
        loadingImage.setImageResource(R.drawable.custom_loading_layout);
        loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // The animation starts during view lookup, before any request, and keeps running until
        // code elsewhere stops or hides it.
        loadingAnimation.start();

        slowNetworkLayout = (RelativeLayout) findViewById(R.id.network_slow);
        errorLayout = (RelativeLayout) findViewById(R.id.network_error);
    }

    private void loadOrderDetail(){
        // The device id is read again on every load, including each retry from the status panels.
        deviceId = telephonyManager.getDeviceId();
        StringBuilder url = new StringBuilder(AppConfig.baseUrl).append("/service/app/orderController/getOrderDetail?channel=anzhi&deviceId=");
        url.append(deviceId).append("&source=20&appType=1&versionCode=210&");
        // A missing "orderId" extra gives -1, so the URL ends "id=-1"; an order id of 42 gives
        // "versionCode=210&id=42".
        url.append("id=").append(getIntent().getIntExtra("orderId", -1));
        // The token travels separately to RequestUtil, and the request is tagged with TAG so
        // onStop can cancel it.
        RequestUtil.getWithTokenCallback(requestQueue, TAG, url.toString(), token, new ETicketDetailResponseListener(this), new ETicketDetailUserSaveListener(this));
    }

    void showOrder(Order order){
        ImageDisplayHelper.displayLogo02(this, order.getPosterUrl(), coverImage);
        // Joining with "" turns the number into a String, so TextView shows it as text rather than
        // reading an int as a resource id.
        priceText.setText(""+order.getPrice());
        numText.setText(""+order.getCount());
        phoneText.setText("联系电话:"+order.getContactCellphone());
        nameText.setText(order.getTitle());
        orderNoText.setText("订单号：" + order.getOrderNo());
        // The ticket detail list must be non-empty and its first entry's type non-null, or this
        // line or the type comparison below throws.
        String type = order.getTicketDetailList().get(0).getType();
        // getCreateTime is taken as milliseconds since the epoch and is formatted in the device's
        // default time zone.
        Date date = new Date(order.getCreateTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeText.setText(format.format(date));
        typeText.setText(order.getCategoryStr());
        expoTimeText.setText(order.getDuration());
        addressText.setText(order.getAddress());
        // Type "1" shows the code text and hides the pager block, type "2" does the reverse, and
        // any other type leaves all three views as they were.
        if(type.equals("1")) {
            codesText.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ticketRelative.setVisibility(View.GONE);
            String code = "电子验证码：";
            List<OrderImage> orderImages = order.getTicketDetailList();
            // Every code but the last gets a "，" separator and the last is appended bare; for
            // codes A, B and C the loop adds "A，" and "B，", stops at index 2, and the text becomes
            // "电子验证码：A，B，C".
            for(int i = 0; i<orderImages.size()-1; i++){
                code = code + order.getTicketDetailList().get(i).getCode() + "，";
            }
            code = code + orderImages.get(orderImages.size()-1).getCode();
            codesText.setText(code);

        }else if(type.equals("2")){
            codesText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ticketRelative.setVisibility(View.VISIBLE);
            // The total comes from the order's count, not from the size of the ticket detail list.
            totalCountText.setText("共" + order.getCount() + "张");

            List<OrderImage>orderImages = order.getTicketDetailList();
            ComicPagerAdapter adapter  = new ComicPagerAdapter(this, orderImages);
            viewPager.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.left:
                // ViewPager clamps out-of-range positions, so a left tap on the first page or a
                // right tap on the last page leaves the page unchanged.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.right:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.network_slow:
                slowNetworkLayout.setVisibility(View.GONE);
                // The loading background is shown again before the request starts, so the retry
                // looks like the first load.
                loadingBackground.setVisibility(View.VISIBLE);
                loadOrderDetail();
                break;
            case R.id.network_error:
                if(NetworkUtil.isNetworkAvailable(this)) {
                    errorLayout.setVisibility(View.GONE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    loadOrderDetail();
                }else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case  R.id.e_linear_total:
                intent = new Intent(this, ShowDetailActivity.class);
                // The expo id is passed on under the key "id"; a missing "expoId" extra sends -1.
                intent.putExtra("id", getIntent().getIntExtra("expoId", -1));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled in onStop rather than onPause, so a request keeps running while the activity
        // is only paused.
        requestQueue.cancelAll(TAG);
    }
}
