/*
 * Lists the user's own works in a paged pull-to-refresh list with loading, retry and network-error
 * panels. When online, onCreate calls loadUserPrefs, which opens the "user" preferences and starts
 * a fresh works list. With no token stored it shows a prompt, opens LoginActivity and closes this
 * screen; with a token and a stored userId it requests the current page. Each page request rereads
 * the token and sends a GET tagged "MyProductionActivity", whose reply goes to listener objects
 * holding this activity. onStop cancels tagged requests still pending.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.content.Intent;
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
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的作品
 */
public class MyProductionActivity extends BaseActivity implements View.OnClickListener{
	private SharedPreferences prefs;
	private TitleView titleView;
	PullToRefreshListView listView;
	RelativeLayout retryLayout;
	RelativeLayout networkErrorLayout;
	ImageView loadingImage;
	
	//读取用户设置获取
	private String token;
	private int userId;
	
	private com.android.volley.RequestQueue requestQueue;
	
	/**
	 * Sent as pageIndex; starts at 1, with 10 rows asked for per page.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	List<Work> works;
	WorkListAdapter workAdapter;
	
	/**
	 * Package-visible so other classes in this package, such as the scroll listener built with
	 * this activity, can reach it.
	 */
	boolean isAtBottom = false; 
	ProgressBar footerProgress;
	TextView footerText;
	TextView emptyText;
	ImageView emptyImage;
	View footerView;
	View emptyView;
	
	int totalCount;
	
	private TelephonyManager telephonyManager;
	private String deviceId;
	
	private AnimationDrawable loadingAnimation;
	
	/*
	 * 加载用户偏好设置
	 */
	private void loadUserPrefs() {
		// Read again on each call, so a retry sends the current device id.
		deviceId = telephonyManager.getDeviceId();
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		userId = prefs.getInt("userId", -1);
		token = prefs.getString("token", "");
		// A new list on every call, so a tap on the network-error panel starts again with no rows.
		works = new ArrayList<Work>();
		// An empty token, including the "" default when none is stored, counts as not logged in.
		if (token.equals("")) {
			ToastUtils.showToast(this, "请先登录");
			Intent intent = new Intent(MyProductionActivity.this, LoginActivity.class);
			startActivity(intent);
			// Closing this screen means going back from the login screen does not return here.
			finish();
		} else if (userId != -1) {
			loadWorkList();
		}
	}
	
	/*
	 * 获取界面控件的引用
	 */
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.my_production_title_view);
		titleView.setTitleImage(2130837747);
		listView = (PullToRefreshListView)findViewById(R.id.my_production_list_view);
		footerView = getLayoutInflater().inflate(2130968635, null);
		listView.getRefreshableView().addFooterView(footerView);
		
		footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_footer_progress);
		footerText = (TextView)footerView.findViewById(R.id.listview_footer_text);
		
		emptyView = getLayoutInflater().inflate(2130968634, null);
		
		// GONE, so the footer takes no space in the list until shown.
		footerView.setVisibility(View.GONE);
		// Removes the dividers between rows.
		listView.setDividerDrawable(null);
		
		loadingImage = (ImageView)findViewById(R.id.loading_image);
		loadingImage.setImageResource(2130837635);
		// The cast holds only while the drawable set just above is an AnimationDrawable; onDestroy
		// stops it.
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();
		
		retryLayout = (RelativeLayout)findViewById(R.id.retry_layout);
	    networkErrorLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
	}
	
	private void bindListeners() {
		// Both listeners hold this activity and can change pageIndex, isAtBottom and the list.
		listView.setOnRefreshListener(new ProductionRefreshListener(this));
		listView.setOnScrollListener(new ProductionScrollListener(this));
		retryLayout.setOnClickListener(this);
		networkErrorLayout.setOnClickListener(this);
	}
	
	/*
	 * 获取作品列表
	 */
	public void loadWorkList() {
		// Read again on every page request, so a token saved since the screen opened is used;
		// prefs is set only in loadUserPrefs, which must have run first.
		token = prefs.getString("token", "");
		
		// Rebuilt from the current pageIndex on every call, so setting pageIndex first selects the
		// page.
		String url = ApiConfig.SERVER_URL + "/service/app/userController/getWorkList?userId="+ userId +"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + 
				"&channel=yingyongbao&deviceId=" + deviceId + 
				"&source=20&appType=1&versionCode=100";
		
		// The tag is the one onStop cancels by; the token goes to the helper apart from the URL.
		HttpRequestHelper.getRequest(requestQueue, "MyProductionActivity", url, token, new ProductionLoadSuccessListener(this), 
				new ProductionLoadErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.retry_layout:
			retryLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			// Resends with the userId already held, going straight to loadWorkList rather than
			// loadUserPrefs.
			loadWorkList();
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
		setContentView(2130968622);
		
		requestQueue = VolleyHelper.getRequestQueue();
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		initViews();
		
		// Offline at start, nothing is requested and prefs stays unset until a tap on the error
		// panel finds the network back.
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
		requestQueue.cancelAll("MyProductionActivity");
	}
}
