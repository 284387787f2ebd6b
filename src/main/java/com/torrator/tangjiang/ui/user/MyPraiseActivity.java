/*
 * Lists the works the user has praised, in a paged pull-to-refresh list with a loading animation,
 * a retry panel and a network-error panel. onCreate opens the "user" preferences once, takes the
 * shared queue and finds the views. When online, it reads userId and token and requests the
 * current page. Requests are GETs tagged "MyPraiseActivity" whose replies go to listener objects
 * holding this activity; the refresh and scroll listeners hold it too. The retry panel resends
 * with the values already held, while the network-error panel rereads them first.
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
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

/*
 *我的点赞
 */
public class MyPraiseActivity extends BaseActivity implements View.OnClickListener {
	private TitleView titleView;
	PullToRefreshListView listView;
	RelativeLayout retryLayout;
	RelativeLayout networkErrorLayout;
	ImageView loadingImage;
	
	//标识用户id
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
	TextView emptyText;
	ImageView emptyImage;
	View footerView;
	View emptyView;
	WorkListAdapter praiseAdapter; //点赞列表
	/**
	 * Created empty in onCreate and never replaced in this class.
	 */
	List<Work> praisedWorks;
	private com.android.volley.RequestQueue requestQueue;
	
	private TelephonyManager telephonyManager;
	private String deviceId;
	
	/**
	 * Set by the scroll listener while the last row is visible; cleared once the next page is requested.
	 */
	boolean isAtBottom = false;
	
	int totalCount;
	
	private AnimationDrawable loadingAnimation;
	
	/*
	 * 加载用户偏好设置
	 */
	private void loadUserPrefs() {
		// Relies on prefs being opened in onCreate first; this method does not open it.
		deviceId = telephonyManager.getDeviceId();
		userId = prefs.getInt("userId", -1);
		token = prefs.getString("token", "");
		// The default -1 means no userId is stored; then nothing is requested and the loading
		// image stays.
		if (userId != -1) {
			loadPraiseList();
		} 
	}
	
	/*
	 * 获取界面控件的引用
	 */
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.my_praise_title_view);
		// Only the image is set; no title text is set in this class.
		titleView.setTitleImage(2130837755);
		listView = (PullToRefreshListView)findViewById(R.id.my_praise_list_view);
		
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
	
	private void bindListeners() {
		retryLayout.setOnClickListener(this);
		networkErrorLayout.setOnClickListener(this);
		// Both listeners hold this activity and can change pageIndex, isAtBottom and the list.
		listView.setOnRefreshListener(new PraiseRefreshListener(this));
		listView.setOnScrollListener(new PraiseScrollListener(this));
	}
	
	/*
	 * 获取点赞列表
	 */
	public void loadPraiseList() {
		// Rebuilt from the current pageIndex on every call, so setting pageIndex first selects the
		// page.
		String url = ApiConfig.SERVER_URL + "/service/app/userController/getPraisedWorkList?userId="+ userId +"&pageIndex=" + pageIndex + "&pageSize=" + pageSize + 
				"&channel=yingyongbao&deviceId=" + deviceId + 
				"&source=20&appType=1&versionCode=100";
		
		// The token goes to the helper apart from the URL.
		HttpRequestHelper.getRequest(requestQueue, "MyPraiseActivity", url, token, new PraiseLoadSuccessListener(this), new PraiseLoadErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.retry_layout:
			retryLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			// Resends with the userId and token already held, without rereading the preferences.
			loadPraiseList();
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
		setContentView(2130968621);
		
		// Opened before loadUserPrefs, which reads from it without opening it itself.
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		requestQueue = VolleyHelper.getRequestQueue();
		praisedWorks = new ArrayList<Work>();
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

}
