/*
 * Applies a praised-works list reply to MyPraiseActivity. On a 200 reply it stores the total and
 * shows the empty view with the no-praise picture when the total is zero. Otherwise it appends the
 * page to the shared works list, sets the footer and creates a WorkListAdapter on the first page;
 * the refresh ends in both cases. A 403 reply opens the update dialog, and a 401 reply shows the
 * timeout toast and opens the login screen.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

class MyPraiseListCallback extends ResultHandler {
    /**
     * Package-visible for MyPraiseItemClickListener, which reads the works list through it.
     */
    final MyPraiseActivity activity;

    MyPraiseListCallback(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
        // The loading cover is hidden for any response.
        if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
            activity.loadingBackground.setVisibility(View.INVISIBLE);
        }

        Log.d("MyPraiseActivity",response);

        if(GsonParser.parseBaseData(response).getStatusCode() == 200) {
	        final WorkData data = GsonParser.parseWorkData(response);
			// The total count of praised works is kept in totalCount; zero shows the empty
			// view with its own picture.
			activity.totalCount = data.getData().getSum();
			if (activity.totalCount == 0) {
			    activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
				activity.hintText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
				activity.emptyImage.setImageResource(R.drawable.no_praise);
				activity.hintText.setText("\u8fd8\u672a\u53d1\u73b0\u795e\u4e4b\u4f5c\u54c1\uff0c\u5feb\u53bb\u63a2\u7d22\uff01");
				activity.listView.setEmptyView(activity.emptyView);
			} else {
				// Fewer than 10 rows marks the last page, so the footer shows the load-all text
				// with no spinner. A full page of 10 keeps the footer hidden, with the loading
				// text ready for the next scroll to the bottom.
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
				if (activity.adapter == null) {
					// The third argument is true here, while the production list passes false. The
					// adapter shares the works list, so later pages only need a notify.
					activity.adapter = new WorkListAdapter(activity, activity.works, true);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnItemClickListener(new MyPraiseItemClickListener(this));
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			}
	        activity.listView.onRefreshComplete();
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity,false,response);
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity,R.string.timeout);
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	@Override
	protected void onError(VolleyError error) {
        // A failed request keeps the current rows, shows the slow-network view and ends a refresh.
        activity.networkSlowView.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
	}
}
