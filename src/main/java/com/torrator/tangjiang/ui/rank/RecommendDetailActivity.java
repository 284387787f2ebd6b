/*
 * Shows one user's profile, that user's works page by page, and a follow box. onCreate reads the
 * target user from the intent extra "userId" and the current user from the "user" preferences.
 * loadData then sends the profile request and the first work-list request together. Scrolling to
 * the end requests further pages into the shared works list. All requests carry TAG: onStop
 * cancels them, and onRestart sends the load again if it had not finished. Following and
 * unfollowing use the stored token, and the box is set by the server's answer, not by the tap.
 */
package com.torrator.tangjiang.ui.rank;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.Constants;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.mine.MyProductionAdapter;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.util.http.HttpRequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "RecommendDetailActivity";

	PullToRefreshListView pullRefreshList;
	private ImageView backButton;
	CircleImageView headImage;
	private ImageView headLoadingImage;
	TextView nicknameText;
	TextView collegeText;
	TextView fansText;
	CheckBox followBox;
	List<Work> works;
	/**
	 * Read from the "user" preferences; -1 when no user is stored.
	 */
	private int currentUserId;
	/**
	 * Read from the intent extra "userId"; -1 when the extra is missing, in which case follow and
	 * cancelFollow send nothing.
	 */
	private int targetUserId;
	private TelephonyManager telephonyManager;
	private String deviceId;
	private RequestQueue requestQueue;
	/**
	 * Null until the first non-empty page, then reused for every later page.
	 */
	MyProductionAdapter adapter;
	/**
	 * One-based page number sent with the next getWorkList call.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	View footView;
	View noContentView;
	RelativeLayout slowNetworkLayout;
	RelativeLayout errorNetworkLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView   loadingImage;
	RelativeLayout loadingBackground;
	ProgressBar footProgress;
	TextView footText;
	/**
	 * Empty when not logged in; it is read again in onResume, so a login made in LoginActivity
	 * counts on return.
	 */
	private String token;
	/**
	 * Total number of this user's works from the last work-list response, compared with pageIndex
	 * * 10.
	 */
	int total;
	/**
	 * Blocks a second page request while one is in flight. It is cleared in both callbacks; a
	 * request that onStop cancelled is sent again in onRestart.
	 */
	boolean isLoading = false;
	private SharedPreferences prefs;
	private TextView extraText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_detail);

		// Needed before initViews, which compares it with currentUserId to decide whether the
		// follow box is shown.
		targetUserId = getIntent().getIntExtra("userId",-1);
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		currentUserId = prefs.getInt("userId", -1);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		requestQueue = VolleyHelper.getRequestQueue();

		initViews();

		if (NetworkUtil.isNetworkAvailable(this)) {
			loadData();
		} else {
			errorNetworkLayout.setVisibility(View.VISIBLE);
		}

		setListeners();

	}

	private void loadData() {
		deviceId = telephonyManager.getDeviceId();
		targetUserId = getIntent().getIntExtra("userId",-1);
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		currentUserId = prefs.getInt("userId", -1);
		token = prefs.getString("token", "");

		// Marks the first load as in flight, so onRestart can send it again if onStop cancelled
		// it; only the work-list callbacks clear it.
		isLoading = true;
		// Both requests go out together, and neither waits for the other.
		getUserInfo();
		getWorkList();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		followBox.setOnClickListener(this);
		slowNetworkLayout.setOnClickListener(this);
		errorNetworkLayout.setOnClickListener(this);

		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 空闲状态
					if(view.getLastVisiblePosition()==view.getCount()-1) {
						// With total 12, page 1 passes (10 < 12) and page 2 is requested; after
						// that 20 is not below 12, so the footer says all is loaded.
						if (pageIndex * 10 < total){
							if(!isLoading) {
								isLoading = true;
								pageIndex++;
								//提示正在加载
								footText.setText(R.string.loading);
								getWorkList();
							}
						} else {
							footView.setVisibility(View.VISIBLE);
							footText.setText(R.string.load_all);
							footProgress.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.recommend_detail_list);

		backButton = (ImageView) findViewById(R.id.recommend_detail_back);
		headImage = (CircleImageView) findViewById(R.id.recommend_detail_head);
		headLoadingImage = (ImageView)findViewById(R.id.recommend_detail_loading);
		nicknameText = (TextView) findViewById(R.id.recommend_detail_nickname);
		collegeText = (TextView) findViewById(R.id.recommend_detail_college);
		fansText = (TextView) findViewById(R.id.recommend_detail_fans);
		followBox = (CheckBox) findViewById(R.id.recommend_detail_follow);

		loadingImage = (ImageView)findViewById(R.id.my_work_loading);
		loadingImage.setImageResource(R.drawable.custom_loading_layout);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();

		slowNetworkLayout = (RelativeLayout)findViewById(R.id.network_slow);
		errorNetworkLayout = (RelativeLayout)findViewById(R.id.network_error);
		loadingBackground = (RelativeLayout)findViewById(R.id.loading_background);

		footView = getLayoutInflater().inflate(R.layout.foot_view, null);
		pullRefreshList.getRefreshableView().addFooterView(footView);
		footView.setVisibility(View.INVISIBLE);
		footProgress = (ProgressBar)footView.findViewById(R.id.foot_bar);
		footText = (TextView)footView.findViewById(R.id.foot_text);

		noContentView = getLayoutInflater().inflate(R.layout.no_content, null);

		// Viewing your own profile hides the follow box. When neither id is known, both are -1, so
		// the box is hidden too.
		if (targetUserId == currentUserId) {
			followBox.setVisibility(View.GONE);
		} else {
			followBox.setVisibility(View.VISIBLE);
		}

		// Must exist before the getWorkList callback appends to it.
		works = new ArrayList<Work>();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the token is refreshed here; the user ids stay as they were read when loading.
		SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
		token = prefs.getString("token", "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.recommend_detail_back:
				finish();
				break;
			case R.id.recommend_detail_follow:
				// Not logged in: login is opened and the box is unchecked, because the click may
				// already have checked it.
				if(token.equals("")){
					ToastUtils.showToast(this, R.string.login_first);
					startActivity(new Intent(this, LoginActivity.class));
					followBox.setChecked(false);
				} else {
					// The click has already toggled the box, so toggling it back restores its
					// state from before the tap. Example: the box is unchecked, the tap checks it,
					// this call unchecks it, so follow runs, and the box is checked again only if
					// the server answers statusCode 0.
					followBox.toggle();
					if (!followBox.isChecked()) {
						follow(targetUserId, currentUserId, token, this, TAG, requestQueue);
					} else {
						// Already following: a confirmation comes first, and the box changes only
						// if cancelFollow succeeds.
						showCancelFollowDialog(targetUserId, currentUserId, token, this, TAG, requestQueue, followBox);
					}
				}

				break;
			case R.id.network_slow:
				slowNetworkLayout.setVisibility(View.GONE);
				loadingBackground.setVisibility(View.VISIBLE);
				// Reloads both the profile and the works without rechecking the network.
				loadData();
				break;
			case R.id.network_error:
				if (NetworkUtil.isNetworkAvailable(this)) {
					errorNetworkLayout.setVisibility(View.GONE);
					loadingBackground.setVisibility(View.VISIBLE);
					loadData();
				} else {
					errorNetworkLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Fills the profile header from getUser. The current user's id is sent as well, and the follow
	 * flag in the answer sets the box.
	 */
	final void getUserInfo() {
		StringRequest request = new StringRequest(Request.Method.GET, Constants.SERVER_URL + "/service/app/userController/getUser?id=" + targetUserId
				+"&userId="+currentUserId+"&channel=yingyongbao&deviceId="+deviceId+"&source=20&appType=1&versionCode=201",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int statusCode = json.getInt("statusCode");
							// Any other statusCode leaves the header as it was.
							if (statusCode == 0) {
								User user = new User(json.getJSONObject("data"));
								nicknameText.setText(user.getNickname());
								collegeText.setText(user.getCollege());
								// The fans label and the count are joined with no separator.
								fansText.setText(getResources().getString(R.string.fans)+Integer.toString(user.getFansCount()));
								followBox.setChecked(user.isFollow());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed profile request shows the same error layout as a failed work
						// list, but it leaves isLoading as it is.
						errorNetworkLayout.setVisibility(View.VISIBLE);
						loadingBackground.setVisibility(View.INVISIBLE);
					}
				});

		request.setTag(TAG);
		requestQueue.add(request);
	}

	final void getWorkList() {
		StringRequest request = new StringRequest(Request.Method.GET,
				Constants.SERVER_URL + "/service/app/userController/getWorkList?userId=" + targetUserId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize+"&channel=yingyongbao&deviceId="+deviceId+"&source=20&appType=1&versionCode=201",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Cleared before parsing, so a malformed response does not block
							// further pages.
							isLoading = false;
							JSONObject json = new JSONObject(response);
							JSONObject dataJSON = json.getJSONObject("data");
							total = dataJSON.getInt("total");
							JSONArray arr = dataJSON.getJSONArray("workList");

							if (arr.length() != 0) {
								loadingBackground.setVisibility(View.INVISIBLE);
								// The first page replaces the list, so a retry of it adds no duplicates.
								if (pageIndex == 1) {
									works.clear();
								}
								for (int i = 0; i < arr.length(); i++) {
									Work work = new Work(arr.getJSONObject(i));
									works.add(work);
								}
								// The first non-empty page creates the adapter; later pages only
								// notify it, so rows are appended.
								if (adapter == null) {
									adapter = new MyProductionAdapter(RecommendDetailActivity.this, works);
									pullRefreshList.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
									footProgress.setVisibility(View.INVISIBLE);
									footText.setText("正在加载...");
									// The last page shows the "all loaded" footer, e.g. page 2
									// with total 12.
									if (pageIndex * 10 >= total) {
										footView.setVisibility(View.VISIBLE);
										footText.setText(R.string.load_all);
									}
								}
							} else if (works.size() != 0) {
								loadingBackground.setVisibility(View.INVISIBLE);
								footView.setVisibility(View.VISIBLE);
								footText.setText(R.string.load_all);
							} else {
								// No works at all: the footer says so, on a list given its adapter.
								loadingBackground.setVisibility(View.INVISIBLE);
								footView.setVisibility(View.VISIBLE);
								pullRefreshList.setAdapter(adapter = new MyProductionAdapter(RecommendDetailActivity.this, works));
								footProgress.setVisibility(View.INVISIBLE);
								footText.setText("没有作品");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoading = false;
						errorNetworkLayout.setVisibility(View.VISIBLE);
						loadingBackground.setVisibility(View.INVISIBLE);
					}
				});
		request.setTag(TAG);
		requestQueue.add(request);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels every request queued under TAG while the activity is not visible.
		requestQueue.cancelAll(TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A cancelled request calls no callback: the load still marked as in flight is sent again.
		if (isLoading) {
			loadData();
		}
	}

	/**
	 * Sends a follow of followUserId by userId; nothing is sent when the target id is -1. The
	 * device id comes from the field set in loadData, not from a parameter.
	 */
	public void follow(int followUserId, int userId, final String token, final Context context, final String tag,
						 RequestQueue requestQueue){
		if(followUserId!= -1) {
			Map<String, String> params = new HashMap<>();
			params.put("followUserId", Integer.toString(followUserId));
			params.put("userId", Integer.toString(userId));
			params.put("channel", "yingyongbao");
			params.put("deviceId",deviceId);
			params.put("source","20");
			params.put("appType","1");
			params.put("versionCode","201");
			// The token is passed to HttpRequestHelper. A 401 response is reported as "login first".
			HttpRequestHelper.postRequest(requestQueue, tag, Constants.SERVER_URL + "/service/app/userController/follow", params, token,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								int statusCode = json.getInt("statusCode");
								// Only statusCode 0 checks the box and shows a confirmation
								// dialog, which has to be closed with its button.
								if (statusCode == 0) {
									followBox.setChecked(true);
									AlertDialog.Builder dialog = new AlertDialog.Builder(context);
									dialog.setMessage("关注成功");
									// The listener does nothing; pressing the button only closes
									// the dialog.
									dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									dialog.setCancelable(false);
									dialog.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Any other HTTP status shows nothing, and so does any failure without
							// a response except a timeout.
							if (volleyError.networkResponse != null) {
								if(volleyError.networkResponse.statusCode==401) {
									ToastUtils.showToast(context, R.string.login_first);
								}
							} else if(volleyError instanceof TimeoutError) {
								ToastUtils.showToast(context, R.string.network_timeout_hint);
							}
						}
					}
			);

		}
	}

	/**
	 * Same parameters and error handling as follow, sent to cancelFollow through putRequest.
	 */
	public void cancelFollow(int followUserId, int userId, final String token, final Context context, final String tag,
							RequestQueue requestQueue){
		if(followUserId!= -1) {
			Map<String, String> params = new HashMap<>();
			params.put("followUserId", Integer.toString(followUserId));
			params.put("userId", Integer.toString(userId));
			params.put("channel", "yingyongbao");
			params.put("deviceId",deviceId);
			params.put("source","20");
			params.put("appType","1");
			params.put("versionCode","201");
			HttpRequestHelper.putRequest(requestQueue, tag, Constants.SERVER_URL + "/service/app/userController/cancelFollow", params, token,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								int statusCode = json.getInt("statusCode");
								// Only statusCode 0 unchecks the box and shows a short toast.
								if (statusCode == 0) {
									followBox.setChecked(false);
									Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							if (volleyError.networkResponse != null) {
								if(volleyError.networkResponse.statusCode==401) {
									ToastUtils.showToast(context, R.string.login_first);
								}
							} else if(volleyError instanceof TimeoutError) {
								ToastUtils.showToast(context, R.string.network_timeout_hint);
							}
						}
					}
			);

		}
	}
	/**
	 * Asks for confirmation before calling cancelFollow. The dialog cannot be dismissed with back
	 * or an outside tap, so one of its two buttons must be chosen; the negative button has no
	 * listener and only closes it.
	 */
	public void showCancelFollowDialog(final int followUserId, final int userId, final String token,
										  final Context context, final String tag, final RequestQueue requestQueue, final CheckBox followRecommendBox){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定取消关注？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelFollow(followUserId,userId,token,context,tag,requestQueue);
			}
		}).setNegativeButton("取消", null);
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if initViews never ran.
		if (loadingAnimation != null) {
			AnimationDrawableUtil.stopAnimation(loadingAnimation);
		}
	}
}
