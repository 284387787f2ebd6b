/*
 * Shows the details of one order fetched from the server and lets the user confirm that a
 * courier-delivered order has arrived. onCreate reads the saved token, binds the views (which
 * starts the loading animation) and attaches the click handlers. It then loads the order if the
 * network is up, or shows the error layout, whose tap retries. loadOrderDetail sends a GET with
 * the order id from the launching intent, and the response goes to OrderDetailListener. showOrder
 * fills the views from an Order and switches between the courier layout and the store-pickup
 * layout by shipping type. The confirm button opens a dialog whose two buttons are handed the
 * activity and the dialog; confirmDelivery posts the order number to the server.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.order.Order;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import android.support.v7.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "OrderDetailActivity";

	/**
	 * Re-read from TelephonyManager before each request rather than cached once.
	 */
	private String deviceId;
	/**
	 * Read once in onCreate from the "user" preferences, or "" if none is saved, and sent with
	 * both the detail request and the delivery confirmation.
	 */
	private String token;

	private TitleView titleView;

	private ImageView coverImage;
	private TextView nameText;
	private TextView priceText;
	private TextView countText;
	private TextView contactNameText;
	private TextView phoneText;
	private TextView styleText;
	private TextView addressText;
	private TextView orderNoText;
	private TextView stateText;
	private TextView addressMethodText;
	private TextView expressNoText;
	private TextView selfPhoneText;
	
	private TextView timeText;
	private TextView expoTimeText;
	private TextView expoAddressText;
	private TextView typeText;
	
	private View lineView;
	private LinearLayout expressNoLayout;
	private LinearLayout addressLayout;
	private LinearLayout totalLayout;
	private RelativeLayout deliveryLayout;
	
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	/**
	 * These views and the order are package-private, so classes elsewhere in this package can
	 * reach them.
	 */
	RelativeLayout loadingBackground;
	RelativeLayout networkSlowLayout;
	private RelativeLayout networkErrorLayout;
	Button sureGetButton;
	
	Order order;

	private RequestQueue requestQueue;
	private TelephonyManager telephonyManager;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		requestQueue = VolleyHelper.getRequestQueue();
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		
		token = preferences.getString("token", "");

		// initViews must run before setClickListeners, because the listeners are attached to
		// fields that initViews assigns.
		initViews();
		setClickListeners();
		// The loading animation is already running at this point; with no network the error layout
		// is shown instead, and tapping it retries.
		if(NetworkUtil.isNetworkAvailable(OrderDetailActivity.this)) {
			loadOrderDetail();
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void loadOrderDetail() {
		deviceId = telephonyManager.getDeviceId();
		// The order id comes from the "orderId" extra (-1 if absent) and goes in the query string
		// along with the fixed channel, source, appType and versionCode values.
		RequestUtil.getWithTokenCallback(requestQueue, TAG, AppConfig.baseUrl
				+ "/service/app/orderController/getOrderDetail?channel=anzhi&deviceId="
				+ deviceId + "&source=20&appType=1&versionCode=210&id="
				+ getIntent().getIntExtra("orderId", -1),
				token,
				new OrderDetailListener(OrderDetailActivity.this),
				new LoadOrderDetailSaveUserCallback(OrderDetailActivity.this));
	}
	
	/**
	 * Needs an Order with an order number; the fixed client values go as form fields here, not as
	 * query parameters.
	 */
	void confirmDelivery(Order order) {
		deviceId = telephonyManager.getDeviceId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderNo", order.getOrderNo());
		params.put("channel", "anzhi");
		params.put("deviceId", deviceId);
		params.put("source", "20");
		params.put("appType", "1");
		params.put("versionCode", "210");
		
		RequestUtil.postWithTokenCallback(requestQueue, TAG,
				AppConfig.baseUrl + "/service/app/orderController/deliverd",
				params, token,
				new ConfirmReceiptListener(OrderDetailActivity.this),
				new OrderDetailUserSaveListener(OrderDetailActivity.this));
	}

	/**
	 * Fills every view from the order, then chooses between the courier layout and the pickup
	 * layout.
	 */
	void showOrder(Order order) {
		nameText.setText(order.getTitle());
		// Appending "" turns the value into a String, so setText never reads a number as a
		// resource id.
		priceText.setText(order.getPrice() + "");
		countText.setText(order.getCount() + "");
		
		
		phoneText.setText(order.getContactCellphone() + "");
		orderNoText.setText(order.getOrderNo());
		stateText.setText(order.getShipStatusStr());
		
		// createTime is taken as epoch milliseconds and formatted in the device's default time
		// zone, e.g. 0 shows as 1970-01-01 00:00:00 on a UTC device.
		Date createDate = new Date(order.getCreateTime());
		SimpleDateFormat createFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeText.setText(createFormat.format(createDate));
		
		expoTimeText.setText(order.getDuration());
		expoAddressText.setText(order.getAddress());
		typeText.setText(order.getCategoryStr());

		// Shipping type "1" selects the courier layout; any other value selects the pickup layout,
		// which hides the tracking row and the confirm button.
		if(order.getShippingType().equals("1")) {
			lineView.setVisibility(View.VISIBLE);
			expressNoLayout.setVisibility(View.VISIBLE);
			selfPhoneText.setVisibility(View.GONE);
			deliveryLayout.setVisibility(View.VISIBLE);
			sureGetButton.setVisibility(View.VISIBLE);
			// Once the status text reads as received, the confirm button is hidden again, so
			// receipt cannot be confirmed twice.
			if(order.getShipStatusStr().equals("已收货")) {
				sureGetButton.setVisibility(View.GONE);
			} else {
				sureGetButton.setVisibility(View.VISIBLE);
			}
			
			styleText.setText("快递");
			addressMethodText.setText("收货地址：");
			addressText.setText(order.getContactAddress());
			// Three cases: if name and number are both empty, a placeholder is shown; if there is
			// a number and the name is not empty, the result is "number（name）", e.g.
			// "SF123（company）"; otherwise the two are simply joined.
			if ("".equals(order.getExpressName()) && "".equals(order.getExpressNo())) 
			{
				expressNoText.setText("暂无快递单号信息");
			}
			else if(order.getExpressNo() != null && !order.getExpressName().equals(""))
			{
				expressNoText.setText(order.getExpressNo() + "（" + order.getExpressName() + "）");
			}
			else
			{
				expressNoText.setText(order.getExpressNo() + order.getExpressName());
			}
		} else {
			lineView.setVisibility(View.GONE);
			expressNoLayout.setVisibility(View.GONE);
			selfPhoneText.setVisibility(View.VISIBLE);
			deliveryLayout.setVisibility(View.GONE);
			sureGetButton.setVisibility(View.GONE);
			
			addressMethodText.setText("取货地址：");
			selfPhoneText.setText("联系人电话：" + order.getContactCellphone());
			styleText.setText("门店自取");
			addressText.setText(order.getPickuAddress());
		}
		// Set in both branches, so the contact name is shown for courier and pickup orders alike.
		contactNameText.setText("收货人：" + order.getContactName());
		
		String posterUrl = order.getPosterUrl();
		// Only "http" and "Http" prefixes count as absolute; anything else is treated as a server
		// path, e.g. "/img/a.jpg" becomes baseUrl + "/img/a.jpg".
		if (posterUrl.startsWith("http") || posterUrl.startsWith("Http")) {
			ImageDisplayHelper.displayLogo02(OrderDetailActivity.this, posterUrl, coverImage);
		} else {
			ImageDisplayHelper.displayLogo02(OrderDetailActivity.this,
					AppConfig.baseUrl + posterUrl, coverImage);
		}
		
	}

	/**
	 * Looks up every view once, sets the title and starts the loading spinner.
	 */
	private void initViews() {
		titleView = (TitleView) findViewById(R.id.order_detail_title);
		titleView.setTitleText("门票详情");
		coverImage = (ImageView) findViewById(R.id.order_detail_cover);
		nameText = (TextView) findViewById(R.id.order_detail_name);
		priceText = (TextView) findViewById(R.id.order_detail_price);
		countText = (TextView) findViewById(R.id.order_detail_num);
		contactNameText = (TextView) findViewById(R.id.order_detail_person);
		phoneText = (TextView) findViewById(R.id.order_detail_phone);
		styleText = (TextView) findViewById(R.id.order_detail_style);
		addressText = (TextView) findViewById(R.id.order_detail_address);
		orderNoText = (TextView) findViewById(R.id.order_detail_no);
		stateText = (TextView) findViewById(R.id.order_detail_state);
		expressNoText = (TextView) findViewById(R.id.express_no);
		lineView = findViewById(R.id.order_view_line);//一条横向的分割线
		expressNoLayout = (LinearLayout) findViewById(R.id.express_no_linear);//快递单号
		selfPhoneText = (TextView)findViewById(R.id.order_self_phone);//门店自取的联系人电话
		deliveryLayout = (RelativeLayout)findViewById(R.id.order_relative1);//快递确认收货布局
		sureGetButton = (Button) findViewById(R.id.sure_get);//确认收货按钮
		addressLayout = (LinearLayout)findViewById(R.id.address_linear);//用户收货地址布局
		addressMethodText = (TextView)findViewById(R.id.address_method);//标识门店自取和快递
		totalLayout = (LinearLayout)findViewById(R.id.linear_total);//标识展会的布局
		timeText = (TextView)findViewById(R.id.order_detail_time);//下订单时间
		expoTimeText = (TextView)findViewById(R.id.expo_time);//展会的时间
		expoAddressText = (TextView)findViewById(R.id.expo_address);//展会地址
		typeText = (TextView)findViewById(R.id.order_detail_type);//订单的分类（门票，展位...）
		
		loadingImage = (ImageView) findViewById(R.id.my_work_loading);
		// The resource has to be set before getDrawable is called, so that the cast to
		// AnimationDrawable sees the animation.
		loadingImage.setImageResource(R.drawable.custom_loading_layout);
		loadingBackground = (RelativeLayout) findViewById(R.id.loading_background);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.start();
		networkSlowLayout = (RelativeLayout) findViewById(R.id.network_slow);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error);
	}
	
	/**
	 * All four views share this activity's onClick, which tells them apart by view id.
	 */
	private void setClickListeners() {
		networkSlowLayout.setOnClickListener(OrderDetailActivity.this);
		networkErrorLayout.setOnClickListener(OrderDetailActivity.this);
		sureGetButton.setOnClickListener(OrderDetailActivity.this);
		totalLayout.setOnClickListener(OrderDetailActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.network_error:
			// A retry happens only if the network is back; otherwise the error layout stays
			// visible.
			if(NetworkUtil.isNetworkAvailable(OrderDetailActivity.this)) {
				networkErrorLayout.setVisibility(View.GONE);
				loadingBackground.setVisibility(View.VISIBLE);
				loadOrderDetail();
			} else {
				networkErrorLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Unlike the error case, the slow-network layout retries without checking connectivity.
		case R.id.network_slow:
			networkSlowLayout.setVisibility(View.GONE);
			loadingBackground.setVisibility(View.VISIBLE);
			loadOrderDetail();
			break;
		case R.id.sure_get:
			// 点击确认收货
			showReceiptDialog();
			break;
		case R.id.linear_total://点击跳转展会详情页面
			Intent intent = new Intent(OrderDetailActivity.this, ShowDetailActivity.class);
			// Forwards the "expoId" extra under the key "id", or -1 if it was not supplied.
			intent.putExtra("id", getIntent().getIntExtra("expoId", -1));
			startActivity(intent);
			break;
		}
	}
	/**
	 * Builds a yes/no dialog from a custom layout to ask whether the ticket has arrived.
	 */
	private void showReceiptDialog() {
		// 确认是否收货对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
		TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView sureText = (TextView) dialogView.findViewById(R.id.dialog_sure);
		TextView cancelText = (TextView) dialogView.findViewById(R.id.dialog_cancel);
		
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		// The width is fixed at 263dp converted to pixels for this screen's density, and the
		// height wraps the content.
		dialog.getWindow().setLayout(DensityUtil.dip2px(OrderDetailActivity.this, 263), LayoutParams.WRAP_CONTENT);
		dialog.show();

		// Shows the "yes" option in its pressed state so it stands out from "no".
		sureText.setPressed(true);
		titleText.setText("您已收到门票？");
		sureText.setText("是");
		cancelText.setText("否");
		
		//如果收到就修改服务器数据
		sureText.setOnClickListener(new OrderDetailConfirmClickListener(OrderDetailActivity.this, dialog));
		//否
		cancelText.setOnClickListener(new OrderDetailCancelClickListener(OrderDetailActivity.this, dialog));
	}

}
