/*
 * Handles one page of the follow list for MyAttentionActivity. It reads the total to set pageCount
 * and shows the empty view when there is nothing. Otherwise it appends the page to followList,
 * records followed rows in itemStates, creates or refreshes the adapter and sets the footer from
 * pageIndex and pageCount. Status 403 opens the update dialog and 401 shows a timeout toast.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.ui.user.mine.FollowListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.util.VolleyHelper;

// 关注列表的一页：追加到列表，第一页时创建适配器，并更新底部提示
class AttentionLoadSuccessListener implements Response.Listener<String> {
	final MyAttentionActivity activity;

	AttentionLoadSuccessListener(MyAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Loading and refresh indicators are cleared first, whatever the status code.
		activity.loadingImage.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			HotData data = GsonParser.parseHotData(response);
			int sum = data.getData().getSum();
			// 每页 10 条，总页数
			activity.pageCount = (sum + 9) / 10;
			if (sum == 0) {
				activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
				activity.emptyText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
				activity.emptyImage.setImageResource(R.drawable.no_follow);
				activity.emptyText.setText("大神在前方，等你去膜拜！");
				activity.listView.setEmptyView(activity.emptyView);
				// Returning here skips the adapter and footer updates, so the empty view is all
				// that shows.
				return;
			}
			// 第一页的结果替换整个列表，同一页的请求先后到达时行不会重复
			if (activity.pageIndex == 1) {
				activity.followList.clear();
				activity.itemStates.clear();
			}
			activity.followList.addAll(data.getData().getResultList());
			// 记下已关注的行，键是行号
			for (int i = 0; i < activity.followList.size(); i++) {
				// The whole list is scanned on every page, re-putting earlier rows under the same
				// keys; only true values are stored.
				if (activity.followList.get(i).isFollowed()) {
					activity.itemStates.put(Integer.toString(i), true);
				}
			}
			// The adapter holds followList itself, so once it exists a notify is enough to show
			// appended rows.
			if (activity.followAdapter == null) {
				String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				activity.followAdapter = new FollowListAdapter(activity, activity.followList, VolleyHelper.getRequestQueue(), deviceId);
				activity.listView.setAdapter(activity.followAdapter);
			} else {
				activity.followAdapter.notifyDataSetChanged();
			}
			// With pageCount 3, pages 1 and 2 hide the footer (INVISIBLE keeps its space), and
			// page 3 shows the all-loaded text without the spinner.
			if (activity.pageIndex >= activity.pageCount) {
				activity.footerText.setText(R.string.load_all);
				activity.footerProgress.setVisibility(View.GONE);
				activity.footerView.setVisibility(View.VISIBLE);
			} else {
				activity.footerView.setVisibility(View.INVISIBLE);
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			// The 403 and 401 checks parse the response again; any other code leaves the list as
			// it was.
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity, R.string.timeout);
		}
	}
}
