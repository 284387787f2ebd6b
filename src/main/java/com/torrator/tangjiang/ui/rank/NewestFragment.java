/*
 * Shows the newest works as a list that grows one page at a time. onCreateView reuses or inflates
 * the root view, resets paging state in initViews, then either starts the first request or shows
 * the error layout. Listeners are attached after that. When a scroll stops at the end of the list,
 * getLatestWorks is asked for the next page, and each response appends to the shared works list
 * behind one adapter. The footer shows whether more pages remain, and requests carry TAG so
 * onDestroyView can cancel them.
 */
package com.torrator.tangjiang.ui.rank;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.Constants;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.work.NewWorkAdapter;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜最新
 */
public class NewestFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tag put on every request this fragment queues, so onDestroyView can cancel them all at once.
	 */
	public static final String TAG = "NewestFragment";

	PullToRefreshListView pullRefreshList;
	View footView;
	View noContentView;
	/**
	 * Works from every page received so far, in arrival order; the adapter reads this same list.
	 */
	List<Work> works;
	/**
	 * Stays null until the first non-empty page, which creates it and attaches it to the list;
	 * later pages only notify it.
	 */
	NewWorkAdapter adapter;
	private TelephonyManager telephonyManager;
	private String deviceId;
	private RequestQueue requestQueue;
	/**
	 * One-based page number sent with the next request; the scroll listener raises it before
	 * asking for more.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	RelativeLayout slowNetworkLayout;
	RelativeLayout errorNetworkLayout;
	private AnimationDrawable  loadingAnimation;
	private ImageView   loadingImage;
	RelativeLayout loadingBackground;
	ProgressBar footProgress;
	TextView footText;
	/**
	 * Set by the scroll listener before a next-page request and cleared in both response
	 * callbacks, so a second idle scroll cannot ask for another page while one is in flight.
	 */
	boolean isLoading = false;
	/**
	 * Total number of works as reported by the last response; it is compared with pageIndex * 10
	 * to decide whether another page exists.
	 */
	int workCount;
	private int savedPageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_newest, container, false);
		} else if (rootView.getParent() != null) {
			// The reused root view is still in the wrapper of the earlier view: take it out first.
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		requestQueue = VolleyHelper.getRequestQueue();

		telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		initViews();
		// Without a network the error layout is shown instead, and tapping it retries through
		// onClick.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			loadData();
		} else {
			errorNetworkLayout.setVisibility(View.VISIBLE);
		}

		setListeners();

		return rootView;
	}

	private void loadData() {
		// The device id is read right before the request because getLatestWorks puts it into the
		// query string.
		deviceId = telephonyManager.getDeviceId();
		getLatestWorks();
	}

	private void initViews() {
		// Looked up again each time, since initViews runs on every onCreateView.
		pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.newest_list);

		// The footer is added once: the reused root view keeps the list and its footer.
		if (footView == null) {
			footView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);

			noContentView = getActivity().getLayoutInflater().inflate(R.layout.no_content, null);

			pullRefreshList.getRefreshableView().addFooterView(footView);
			footProgress = (ProgressBar)footView.findViewById(R.id.foot_bar);
			footText = (TextView)footView.findViewById(R.id.foot_text);
		}

		// A recreated view loads from the first page again, into a new list and a new adapter.
		works = new ArrayList<Work>();
		adapter = null;
		pageIndex = 1;
		isLoading = false;

		loadingImage = (ImageView)rootView.findViewById(R.id.my_work_loading);
		loadingImage.setImageResource(R.drawable.custom_loading_layout);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();

		slowNetworkLayout = (RelativeLayout)rootView.findViewById(R.id.network_slow);
		errorNetworkLayout = (RelativeLayout)rootView.findViewById(R.id.network_error);
		loadingBackground = (RelativeLayout)rootView.findViewById(R.id.loading_background);

		// The footer stays hidden until a response or the scroll listener has something to show at
		// the end of the list.
		footView.setVisibility(View.INVISIBLE);

	}

	private void setListeners(){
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
					// Only a scroll that stops with the last position of the list on screen asks
					// for more.
					if(view.getLastVisiblePosition()==view.getCount()-1) {
						// This 10 matches pageSize. With workCount 25, page 1 passes (10 < 25) and
						// page 2 is requested, page 2 passes (20 < 25), and page 3 fails (30), so
						// the footer says everything is loaded.
						if (pageIndex * 10 < workCount){
							if(!isLoading) {
								isLoading = true;
								pageIndex++;
								getLatestWorks();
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

	private void getLatestWorks() {
		// Only the page number, page size and device id vary; every other query parameter is a
		// fixed value, the same as in the other requests of these files.
		String url = Constants.SERVER_URL + "/service/app/workController/getLatestWorkList?pageIndex="+pageIndex+"&pageSize="+pageSize+"&channel=yingyongbao&deviceId="+deviceId+"&source=20&appType=1&versionCode=201";
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Cleared before parsing, so a malformed response does not leave further pages
					// blocked.
					isLoading = false;
					JSONObject json = new JSONObject(response);
					JSONObject dataJSON = json.getJSONObject("data");
					workCount = dataJSON.getInt("total");
					JSONArray jsonArray = dataJSON.getJSONArray("workList");
					if(jsonArray.length() != 0) {
						loadingBackground.setVisibility(View.INVISIBLE);
						for (int i = 0; i < jsonArray.length(); i++) {
							Work work = new Work(jsonArray.getJSONObject(i));
							works.add(work);
						}
						// The first non-empty page creates the adapter; later pages reuse it, so
						// their rows are appended below the earlier ones.
						if (adapter == null) {
							adapter = new NewWorkAdapter(getActivity(), works);
							pullRefreshList.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
							//隐藏加载进度
							footProgress.setVisibility(View.INVISIBLE);
							footText.setText("正在加载...");
							// Shows the "all loaded" footer as soon as the page just received is
							// the last one, e.g. page 3 with workCount 25.
							if (pageIndex * 10 >= workCount) {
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
						pullRefreshList.setAdapter(adapter = new NewWorkAdapter(getActivity(), works));
						footProgress.setVisibility(View.INVISIBLE);
						footText.setText("没有作品");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				// Any failure, on the first page or a later one, shows the full error layout.
				errorNetworkLayout.setVisibility(View.VISIBLE);
				loadingBackground.setVisibility(View.INVISIBLE);
			}
		});

		request.setTag(TAG);
		requestQueue.add(request);
	}

	@Override
	public void onPause() {
		super.onPause();
		savedPageIndex = pageIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_error:
				// The retry reads the device id again and requests the current pageIndex.
				if(NetworkUtil.isNetworkAvailable(getActivity())) {
					errorNetworkLayout.setVisibility(View.GONE);
					loadingBackground.setVisibility(View.VISIBLE);
					loadData();
				} else
					errorNetworkLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.network_slow:
				slowNetworkLayout.setVisibility(View.GONE);
				loadingBackground.setVisibility(View.VISIBLE);
				// Sends the request again without rechecking the network.
				getLatestWorks();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending pages go with the view; a page asked for before a pause shows on return.
		requestQueue.cancelAll(TAG);
		// Null only if initViews never ran for this instance.
		if (loadingAnimation != null) {
			AnimationDrawableUtil.stopAnimation(loadingAnimation);
		}

	}
}
