/*
 * Shows the user's follow list as a paged pull-to-refresh list with a loading animation, a retry
 * panel and a network-error panel. onCreate creates the list, queue and state map and finds the
 * views. When the network is up, it reads the token and userId from the "user" preferences and
 * requests the current page. Each page is a GET tagged "MyAttentionActivity", built from userId,
 * pageIndex and pageSize, whose reply goes to listener objects holding this activity; the refresh
 * and scroll listeners hold it too. onResume empties the list and asks again, and onStop cancels
 * pending requests.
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
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener{
	private TitleView titleView;
	/**
	 * These package-visible fields can be reached by other classes in this package, such as the
	 * listeners built with this activity.
	 */
	PullToRefreshListView listView;
	RelativeLayout retryLayout;
	RelativeLayout networkErrorLayout;
	ImageView loadingImage;
	
	//用户id
	private int userId;
	//访问服务器传入的参数，标识用户
	private String token;
	private SharedPreferences prefs;
	
	/**
	 * Sent as pageIndex; it starts at 1 and nothing in this class changes it.
	 */
	int pageIndex = 1;
	/**
	 * Fixed at 10 rows per request.
	 */
	private int pageSize = 10;
	ProgressBar footerProgress;
	ImageView emptyImage;
	TextView emptyText;
	
	FollowListAdapter followAdapter; //关注列表
	Map<String, Boolean> itemStates;
	
	private com.android.volley.RequestQueue requestQueue;
	
	private TelephonyManager telephonyManager;
	private String deviceId;
	
	/**
	 * Created once in onCreate and cleared in onResume; the same list object is kept throughout.
	 */
	List<User> followList;
	
	TextView footerText;
	
	View footerView;
	View emptyView;
	
	//标记最后一条是否可见
	boolean isAtBottom = false;
	//总页数
	int pageCount;
	
	private AnimationDrawable loadingAnimation;
	
	/*
	 * 加载用户偏好设置
	 */
	private void loadUserPrefs() {
		// Read here rather than in onCreate, so a tap on the network-error panel reads it again.
		deviceId = telephonyManager.getDeviceId();
		
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		token = prefs.getString("token", "");
		// -1 is the default when no userId is stored; then no request goes out and the loading
		// image stays.
		userId = prefs.getInt("userId", -1);
		if (userId != -1) {
			loadFollowList();
		} 
	}
	
	/*
	 * 获取界面控件的引用
	 */
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.my_attention_title_view);
		// The count in the title is fixed text, not taken from the list.
		titleView.setTitleText("我的关注(10)");
		titleView.setTitleImage(2130837660);
		listView = (PullToRefreshListView)findViewById(R.id.my_attention_list_view);
		
		footerView = getLayoutInflater().inflate(2130968635, null);
		listView.getRefreshableView().addFooterView(footerView);
		
		footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_footer_progress);
		footerText = (TextView)footerView.findViewById(R.id.listview_footer_text);
		
		emptyView = getLayoutInflater().inflate(2130968634, null);
		
		// INVISIBLE keeps the footer's space in the list while hiding it.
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
	
	private void bindListeners() {
		retryLayout.setOnClickListener(this);
		networkErrorLayout.setOnClickListener(this);
		// Both listeners hold this activity, so they can change pageIndex, isAtBottom and the
		// list.
		listView.setOnRefreshListener(new AttentionRefreshListener(this));
	    listView.setOnScrollListener(new AttentionScrollListener(this));
	}
	
	/*
	 * 获取关注列表
	 */
	public void loadFollowList() {
		// Rebuilt on every call from the current pageIndex, so setting pageIndex first selects
		// which page is fetched.
		String url = ApiConfig.SERVER_URL + "/service/app/userController/getFollowList?userId="+ userId +"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + 
				"&channel=yingyongbao&deviceId=" + deviceId + 
				"&source=20&appType=1&versionCode=100";
		
		// The token goes to the helper apart from the URL, with the tag onStop cancels by.
		HttpRequestHelper.getRequest(requestQueue, "MyAttentionActivity", url, token, new AttentionLoadSuccessListener(this), 
				new AttentionLoadErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Retry skips the preferences and resends with the userId and token already held.
		case R.id.retry_layout:
			retryLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			loadFollowList();
			break;
		case R.id.network_error_layout:
			// The network is checked again on each tap; while still offline the panel just stays
			// shown.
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
	    
	    followList = new ArrayList<User>();
	    requestQueue = VolleyHelper.getRequestQueue();
	    itemStates = new HashMap<String, Boolean>();
	    telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		initViews();
		
		// Offline at start only shows the error panel here; onResume, which follows onCreate,
		// still calls loadFollowList.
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
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so on a first start with a stored userId both paths
		// request the list.
		followList.clear();
		loadFollowList();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only requests carrying this screen's tag.
		requestQueue.cancelAll("MyAttentionActivity");
	}
}
