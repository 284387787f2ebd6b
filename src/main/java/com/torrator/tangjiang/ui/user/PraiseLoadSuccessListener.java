/*
 * Handles one page of the praised-works list in MyPraiseActivity. On status 200 it reads the total
 * from the reply, and a total of zero shows the empty view and stops. Otherwise the page's rows
 * are added to praisedWorks, and the adapter is created for the first page that arrives or
 * refreshed for later pages. The footer shows the load-all text once every row is loaded, while
 * 403 opens the update dialog and 401 shows the timeout toast.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

// 点赞列表的一页：追加到列表，第一页时创建适配器，并更新底部提示
class PraiseLoadSuccessListener implements Response.Listener<String> {
	final MyPraiseActivity activity;

	PraiseLoadSuccessListener(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Both indicators are cleared before the status check, so they stop on every reply,
		// including 403, 401 and unknown statuses.
		activity.loadingImage.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			WorkData data = GsonParser.parseWorkData(response);
			activity.totalCount = data.getData().getSum();
			if (activity.totalCount == 0) {
				// The empty view's image and text are looked up again on each empty reply and
				// filled with the praise-specific picture and message.
				activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
				activity.emptyText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
				activity.emptyImage.setImageResource(R.drawable.no_praise);
				activity.emptyText.setText("还没有点赞的作品");
				activity.listView.setEmptyView(activity.emptyView);
				return;
			}
			// 第一页的结果替换整个列表，同一页的请求先后到达时行不会重复
			if (activity.pageIndex == 1) {
				activity.praisedWorks.clear();
			}
			activity.praisedWorks.addAll(data.getData().getResultList());
			if (activity.praiseAdapter == null) {
				activity.praiseAdapter = new WorkListAdapter(activity, activity.praisedWorks, true);
				activity.listView.setAdapter(activity.praiseAdapter);
			} else {
				activity.praiseAdapter.notifyDataSetChanged();
			}
			// totalCount also gates PraiseScrollListener, which asks for more only while the list
			// is shorter; for example, 20 rows loaded of a total of 20 shows the load-all footer.
			if (activity.praisedWorks.size() >= activity.totalCount) {
				activity.footerText.setText(R.string.load_all);
				activity.footerProgress.setVisibility(View.GONE);
				activity.footerView.setVisibility(View.VISIBLE);
			} else {
				activity.footerView.setVisibility(View.GONE);
			}
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity, false, response);
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity, R.string.timeout);
		}
	}
}
