/*
 * Shows the list of popular users, fetched in one request with no paging. onCreateView reuses or
 * inflates the root view, gives it a fresh user list, finds its views, and then either starts the
 * request or shows the error layout. The response fills the list behind a DarenAdapter, and a
 * fixed footer marks the end. Requests tagged with TAG are cancelled in onDestroyView.
 */
package com.torrator.tangjiang.ui.rank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.Constants;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.work.DarenAdapter;
import com.torrator.tangjiang.util.AnimationDrawableUtil;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.VolleyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜推荐
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = "RecommendFragment";

	PullToRefreshListView pullRefreshList;
	/**
	 * Users from the responses since the last onCreateView, in server order; the adapter reads
	 * this same list.
	 */
	List<User> users;
	/**
	 * Null until a non-empty response creates it.
	 */
	DarenAdapter adapter;
	private TelephonyManager telephonyManager;
	private String deviceId;
	private RequestQueue requestQueue;
	RelativeLayout slowNetworkLayout;
	RelativeLayout errorNetworkLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	RelativeLayout loadingBackground;
	private View footView;
	/**
	 * Holds the footer's text, which is set once to "load all" when the footer is made.
	 */
	private TextView loadAllText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
		} else if (rootView.getParent() != null) {
			// The reused root view is still in the wrapper of the earlier view: take it out first.
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		requestQueue = VolleyHelper.getRequestQueue();

		// A new list is made on each onCreateView call, so the reused root view gets a fresh list
		// before loading, and a new adapter over it when the list arrives.
		users = new ArrayList<User>();
		adapter = null;

		telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		initViews();

		// Without a network the error layout is shown, and tapping it retries through onClick.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			loadData();
		} else {
			errorNetworkLayout.setVisibility(View.VISIBLE);
		}

		setListeners();

		return rootView;
	}

	private void loadData() {
		// Read right before the request, which puts it into the query string.
		deviceId = telephonyManager.getDeviceId();
		getPopularList();
	}

	private void setListeners() {
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		slowNetworkLayout.setOnClickListener(this);
		errorNetworkLayout.setOnClickListener(this);
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.recommend_list);

		loadingImage = (ImageView)rootView.findViewById(R.id.my_work_loading);
		loadingImage.setImageResource(R.drawable.custom_loading_layout);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();

		slowNetworkLayout = (RelativeLayout)rootView.findViewById(R.id.network_slow);
		errorNetworkLayout = (RelativeLayout)rootView.findViewById(R.id.network_error);
		loadingBackground = (RelativeLayout)rootView.findViewById(R.id.loading_background);

		// The no_content layout, relabelled "load all", serves as a fixed footer, since the whole
		// list arrives at once.
		// It is added once: the reused root view keeps the list and its footer.
		if (footView == null) {
			footView = getActivity().getLayoutInflater().inflate(R.layout.no_content, null);
			loadAllText = (TextView) footView.findViewById(R.id.foot);
			loadAllText.setText(R.string.load_all);
			pullRefreshList.getRefreshableView().addFooterView(footView);
		}
	}

	private void getPopularList() {
		SharedPreferences prefs = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		// When no user id is stored, 1 is sent.
		int userId = prefs.getInt("userId", 1);
		StringRequest request = new StringRequest(Request.Method.GET,
				Constants.SERVER_URL + "/service/app/userController/getPopularList?userId="+userId+"&channel=yingyongbao&deviceId="+deviceId+"&source=20&appType=1&versionCode=201",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Unlike the work lists, the users arrive directly as the "data"
							// array, with no total.
							JSONArray dataArr = json.getJSONArray("data");
							// An empty array only hides the loading background.
							if (dataArr.length() != 0) {
								loadingBackground.setVisibility(View.INVISIBLE);
								for (int i = 0; i < dataArr.length(); i++) {
									User user = new User(dataArr.getJSONObject(i));
									users.add(user);
								}
								// The first non-empty response attaches the adapter to the list; a
								// later one, such as after a retry, only notifies it.
								if (adapter == null) {
									adapter = new DarenAdapter(getActivity(), users);
									pullRefreshList.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								loadingBackground.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any failure shows the error layout, and tapping it retries.
						errorNetworkLayout.setVisibility(View.VISIBLE);
						loadingBackground.setVisibility(View.INVISIBLE);
					}
				}) {
			// Decodes the response body as UTF-8
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// UTF-8 is forced whatever charset the headers name; a plain StringRequest
					// uses the header charset and falls back to ISO-8859-1.
					parsed = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this fallback to the
					// platform default is not reached in practice.
					parsed = new String(response.data);
				}
				// The cache headers are still parsed, so Volley caches this response by the
				// server's headers, as it would for a plain StringRequest.
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};

		request.setTag(TAG);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_error:
				if(NetworkUtil.isNetworkAvailable(getActivity())) {
					errorNetworkLayout.setVisibility(View.GONE);
					loadingBackground.setVisibility(View.VISIBLE);
					// Reads the device id again before sending the request.
					loadData();
				} else
					errorNetworkLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.network_slow:
				slowNetworkLayout.setVisibility(View.GONE);
				loadingBackground.setVisibility(View.VISIBLE);
				// Retries without rechecking the network or rereading the device id.
				getPopularList();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending popular-list request queued under this fragment's TAG with the view,
		// so a list asked for before a pause shows on return.
		requestQueue.cancelAll(TAG);
		// Null only if initViews never ran.
		if (loadingAnimation != null) {
			AnimationDrawableUtil.stopAnimation(loadingAnimation);
		}
	}
}
