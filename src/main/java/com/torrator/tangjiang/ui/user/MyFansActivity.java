/*
 * Shows the accounts that follow the user in a paged pull-to-refresh list, with a loading
 * animation, a retry panel and a network-error panel. When the network is up, onCreate reads the
 * token and userId from the "user" preferences and, if a userId is stored, requests the current
 * page with a GET tagged "MyFansActivity". Replies, pull-to-refresh and scrolling are handled by
 * listener objects that hold this activity and can reach its package-visible fields. Both panels
 * retry through loadUserPrefs, and onStop cancels pending tagged requests.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.ApiConfig;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.mine.FollowListAdapter;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements View.OnClickListener{
	private TitleView titleView;
	PullToRefreshListView listView;
	RelativeLayout retryLayout;
	RelativeLayout networkErrorLayout;
	ImageView loadingImage;
	
	private int userId;
	private String token;
	private SharedPreferences prefs;
	/**
	 * Sent as pageIndex; starts at 1, with 10 rows asked for per page.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	ProgressBar footerProgress;
	TextView footerText;
	View footerView;
	View emptyView;
	FollowListAdapter fansAdapter; //粉丝列表
	Map<String, Boolean> itemStates;
	
	private com.android.volley.RequestQueue requestQueue;
	
	private TelephonyManager telephonyManager;
	private String deviceId;
	
	/**
	 * Created empty in onCreate and never replaced in this class.
	 */
	List<User> fans;
	
	/**
	 * Set by the scroll listener while the last row is visible; cleared once the next page is requested.
	 */
	boolean isAtBottom = false;
	int pageCount; 	//总页数
	
	private AnimationDrawable loadingAnimation;
	
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.my_attention_title_view);
		// The count in the title is fixed text, not taken from the list.
		titleView.setTitleText("我的粉丝(10)");
		titleView.setTitleImage(2130837656);
		listView = (PullToRefreshListView)findViewById(R.id.my_attention_list_view);
		
		footerView = getLayoutInflater().inflate(2130968635, null);
		listView.getRefreshableView().addFooterView(footerView);
		
		footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_footer_progress);
		footerText = (TextView)footerView.findViewById(R.id.listview_footer_text);
		
		emptyView = getLayoutInflater().inflate(2130968634, null);
		
		// INVISIBLE hides the footer but keeps its space in the list.
		footerView.setVisibility(View.INVISIBLE);
		
		loadingImage = (ImageView)findViewById(R.id.loading_image);
		loadingImage.setImageResource(2130837635);
		// The cast holds only while the drawable set just above is an AnimationDrawable; onDestroy
		// stops it.
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();
		
		retryLayout = (RelativeLayout)findViewById(R.id.retry_layout);
	    networkErrorLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
	}
	
	private void loadUserPrefs() {
		// Read again on each call, so a retry sends the current device id.
		deviceId = telephonyManager.getDeviceId();
		
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		token = prefs.getString("token", "");
		userId = prefs.getInt("userId", -1);
		
		// With no stored userId the default -1 stops here, so nothing is requested and the loading
		// image stays.
		if (userId != -1) {
			loadFansList();
		} 
	}
	
	private void bindListeners() {
		retryLayout.setOnClickListener(this);
		networkErrorLayout.setOnClickListener(this);
		// Both listeners hold this activity and can change its page state.
		listView.setOnRefreshListener(new FansRefreshListener(this));
	    listView.setOnScrollListener(new FansScrollListener(this));
	}
	
	/*
	 * 获取粉丝列表
	 */
	final void loadFansList() {
		// Rebuilt from the current pageIndex on every call, so setting pageIndex first selects the
		// page.
		String url = ApiConfig.SERVER_URL + "/service/app/userController/getFollowedList?userId="+ userId +"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + 
				"&channel=yingyongbao&deviceId=" + deviceId + 
				"&source=20&appType=1&versionCode=100";
		
		// The token is passed apart from the URL; the tag is the one onStop cancels by.
		HttpRequestHelper.getRequest(requestQueue, "MyFansActivity", url, token, new FansLoadSuccessListener(this), new FansLoadErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.retry_layout:
			// This retry rereads the preferences first, so a token or userId saved since is picked
			// up.
			retryLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			loadUserPrefs();
			break;
		case R.id.network_error_layout:
			// The network is checked again on each tap; while still offline the panel stays shown.
			if (NetworkUtil.isNetworkAvailable(this)) {
				networkErrorLayout.setVisibility(View.GONE);
				loadingImage.setVisibility(View.VISIBLE);
				loadUserPrefs();
			} else {
				networkErrorLayout.setVisibility(View.VISIBLE);
			}		
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968619);
		
		// Created before initViews and loadUserPrefs, so list, queue and map exist before the
		// first request.
		fans = new ArrayList<User>();
		requestQueue = VolleyHelper.getRequestQueue();
		itemStates = new HashMap<String, Boolean>();	
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		initViews();
		
		// Offline at start, nothing is requested until a tap on the error panel finds the network
		// back.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadUserPrefs();
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only requests carrying this screen's tag.
		requestQueue.cancelAll("MyFansActivity");
	}
}
