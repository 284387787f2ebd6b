/*
 * Applies a reply for the user's own works list to MyProductionActivity. A 200 reply stores the
 * total and shows the no-work empty view when it is zero. Otherwise it appends the page to the
 * shared works list, sets the footer, attaches a long-click listener for delete and, on the first
 * page, adds a WorkListAdapter and a click listener. Either 200 path ends the refresh. A 403 reply
 * opens the update dialog, and a 401 reply shows the timeout toast and opens login.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class MyProductionListCallback extends ResultHandler {
    /**
     * Package-visible so the click and long-click listeners built here can reach the works list,
     * the dialog and the pending position.
     */
    final MyProductionActivity activity;

    MyProductionListCallback(MyProductionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
        Log.d("MyProductionActivity", response);
        // The loading cover is hidden for any response.
        if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
            activity.loadingBackground.setVisibility(View.INVISIBLE);
        }
        
        if(GsonParser.parseBaseData(response).getStatusCode() == 200) {
	        final WorkData data = GsonParser.parseWorkData(response);
			// The total count of works is kept in totalCount; zero shows the empty view and ends
			// a refresh.
			activity.totalCount = data.getData().getSum();
			if (activity.totalCount == 0) {
			    activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
				activity.hintText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
				activity.emptyImage.setImageResource(R.drawable.no_work);
				activity.hintText.setText("\u5feb\u6765\u586b\u6ee1\u6211\u5427\uff0c\u7a7a\u7a7a\u7684\u597d\u5bc2\u5bde\uff01");
				activity.listView.setEmptyView(activity.emptyView);
				activity.listView.onRefreshComplete();
			} else {
				// Under 10 rows is treated as the last page, so 4 rows shows the load-all footer
				// without the spinner.
				if (data.getData().getResultList().size() < 10) {
					activity.footText.setText(R.string.load_all);
					activity.footProgress.setVisibility(View.GONE);
					activity.footView.setVisibility(View.VISIBLE);
				} else {
					activity.footText.setText(R.string.loading_next);
					activity.footProgress.setVisibility(View.VISIBLE);
					activity.footView.setVisibility(View.INVISIBLE);
				}
				
				activity.works.addAll(data.getData().getResultList());
				ListView listView = activity.listView.getRefreshableView();
				// Set on the inner ListView from getRefreshableView, and set again with a new
				// listener on every non-empty page, replacing the one before.
				listView.setOnItemLongClickListener(new MyProductionItemLongClickListener(this));
				
				if (activity.adapter == null) {
					// Passes false here, while the praise list passes true. The adapter keeps the
					// works list, so later pages only notify.
					activity.adapter = new WorkListAdapter(activity, activity.works, false);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnItemClickListener(new MyProductionItemClickListener(this));
				} else {
					activity.adapter.notifyDataSetChanged();
				}
		        activity.listView.onRefreshComplete();
			}
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity,false,response);
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity,R.string.timeout);
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	@Override
	protected void onError(VolleyError error) {
        activity.networkSlowView.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
	}
}
