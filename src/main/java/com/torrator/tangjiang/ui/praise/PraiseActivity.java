/*
 * Shows a paged list of the users who praised one work, fetched over the network by workId.
 * onResume resets to page one and loads. PraiseRefreshListener does the same on a pull, and
 * PraiseScrollListener raises pageIndex when scrolling stops at the end. Each load goes from
 * loadData to requestPraisedUsers, and PraiseResponseHandler appends the reply to users and shows
 * it through the adapter. The listener classes read and write the package-visible fields directly.
 * Requests carry the tag "PraiseActivity" so that onStop can cancel them.
 */
package com.torrator.tangjiang.ui.praise;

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

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.request.RequestUtil;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.mine.FollowListAdapter;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞的人详情
 */
public class PraiseActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "PraiseActivity";
	/**
	 * Work whose praisers are listed; it is -1 when the starting intent carries no "workId" extra.
	 */
	private int workId;
	RequestQueue requestQueue;
	/**
	 * Read from the "user" preferences on each load. -1 means no stored login, and the request
	 * then leaves out the userId parameter.
	 */
	private int userId;
	/**
	 * One-based page requested next. It is reset to 1 on resume and refresh and incremented by the
	 * scroll listener.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set by PraiseScrollListener.onScroll when the last row is visible, and cleared after it
	 * starts a load.
	 */
	boolean atBottom = false;
	private TitleView titleView;
	PullToRefreshListView listView;
	View footView;
	ProgressBar footProgressBar;
	TextView footText;

	List<User> users;
	FollowListAdapter userAdapter;

	/**
	 * Keyed by list position as a string. PraiseResponseHandler puts false for each user who is
	 * not yet followed.
	 */
	Map<String, Boolean> followState;

	String deviceId;
	private TelephonyManager telephonyManager;

	private SharedPreferences prefs;
	private String token;


	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	RelativeLayout slowNetworkView;
	RelativeLayout errorView;
	RelativeLayout loadingBackground;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise);
		users = new ArrayList<>();
		requestQueue = VolleyHelper.getRequestQueue();
		followState = new HashMap<>();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		workId = getIntent().getIntExtra("workId", -1);
		initViews();
		bindListeners();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, starts over from page one with an
		// empty list. The adapter is told about the cleared list before the reload.
		pageIndex=1;
		users.clear();
		if(userAdapter!=null) {
			userAdapter.notifyDataSetChanged();
		}
		if(NetworkUtil.isNetworkAvailable(this)) {
			loadData();
		}else{
			// Without a network nothing is requested, and the error view offers a retry through
			// onClick.
			errorView.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		titleView = (TitleView) findViewById(R.id.my_titlefans);
		titleView.setTitleText("赞的人");
		listView = (PullToRefreshListView) findViewById(R.id.my_listfans);
		footView = getLayoutInflater().inflate(R.layout.foot_view, null);
		// The footer holds the progress bar and the text that PraiseResponseHandler switches
		// between the next-page and all-loaded states.
		listView.getRefreshableView().addFooterView(footView);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.foot_bar);
		footText = (TextView) footView.findViewById(R.id.foot_text);
		// 默认不显示底部
		footView.setVisibility(View.INVISIBLE);


		loadingImage=(ImageView)findViewById(R.id.my_work_loading);
		loadingImage.setImageResource(R.drawable.custom_loading_layout);
		loadingAnimation=(AnimationDrawable)loadingImage.getDrawable();
		// The frame animation starts here and runs until onDestroy stops it. PraiseResponseHandler
		// hides loadingBackground when a reply arrives.
		loadingAnimation.start();

		slowNetworkView=(RelativeLayout)findViewById(R.id.network_slow);
		errorView=(RelativeLayout)findViewById(R.id.network_error);
		loadingBackground=(RelativeLayout)findViewById(R.id.loading_background);

	}



	final void loadData(){
		// Device id, user id and token are read again on each load. A login or a token saved by
		// PraiseSaveCallback between pages is therefore used by the next request.
		deviceId=telephonyManager.getDeviceId();
		prefs=getSharedPreferences("user", MODE_PRIVATE);
		userId = prefs.getInt("userId", -1);
		token=prefs.getString("token", "");
		requestPraisedUsers();
	}

	private void bindListeners() {
		slowNetworkView.setOnClickListener(this);
		errorView.setOnClickListener(this);
		listView.setOnRefreshListener(new PraiseRefreshListener(this));
		listView.setOnScrollListener(new PraiseScrollListener(this));
	}


	private void requestPraisedUsers() {
		String url;
		// Example: workId 5, page 2 and no stored user give ?workId=5&pageIndex=2&pageSize=10
		// followed by the fixed parameters. With a stored user, the userId parameter comes between
		// workId and pageIndex.
		if(userId==-1){
			url = AppConfig.baseUrl + "/service/app/userController/getPraisedUserList?workId="
					+ workId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize+"&channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210";
		}else {
			url = AppConfig.baseUrl + "/service/app/userController/getPraisedUserList?workId="
					+ workId + "&userId=" + userId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize+"&channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210";
		}
		// The tag must match the one cancelled in onStop. PraiseResponseHandler handles the reply,
		// and PraiseSaveCallback stores any token handed back.
		RequestUtil.getWithTokenCallback(requestQueue, "PraiseActivity", url,token, new PraiseResponseHandler(this), new PraiseSaveCallback(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending requests so that no handler touches this screen's views after it stops.
		// onResume then reloads from page one.
		requestQueue.cancelAll("PraiseActivity");
	}




	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.network_error:
				// This retry checks the network first and keeps the error view shown if it is
				// still missing. The slow-network retry below reloads without checking.
				if(NetworkUtil.isNetworkAvailable(this)){
					errorView.setVisibility(View.GONE);
					loadingBackground.setVisibility(View.VISIBLE);
					loadData();
				}else{
					errorView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.network_slow:
				slowNetworkView.setVisibility(View.GONE);
				loadingBackground.setVisibility(View.VISIBLE);
				loadData();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingAnimation!=null){
			// Stops the frame animation that initViews started.
			loadingAnimation.stop();
		}
	}
}
