/*
 * Handles the collected-works page response for MyCollectActivity by hiding the loading layout and
 * branching on the parsed status code. On 200 it either shows the empty view or appends the page
 * to the activity's works list and builds or refreshes a WorkListAdapter. A 403 opens the update
 * dialog, and a 401 shows a timeout toast and opens login. The refresh and scroll listeners start
 * the loads that end here.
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
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class CollectResponseCallback extends ResultHandler{

    final MyCollectActivity activity;

    CollectResponseCallback(MyCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("MyCollectActivity", response);

        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }

        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            WorkData data = GsonParser.parseWorkData(response);
            // Unlike the followed-users handler, the sum is tested directly and not stored. The
            // empty view is made visible here and hidden again on the other branch.
            if (data.getData().getSum() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
                activity.emptyText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
                activity.emptyImage.setImageResource(R.drawable.no_praise);
                activity.emptyText.setText("尼还木有收藏大作，求探索！");
                activity.listView.setEmptyView(activity.emptyView);
            } else {
                // Fewer than 10 rows marks the last page and sets the footer spinner to GONE,
                // which the collect scroll listener checks to stop paging. A full page of 10 keeps
                // the spinner and hides the footer.
                if (data.getData().getResultList().size() < 10) {
                    activity.footText.setText(R.string.load_all);
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footView.setVisibility(View.VISIBLE);
                } else {
                    activity.footText.setText(R.string.loading_next);
                    activity.footProgress.setVisibility(View.VISIBLE);
                    activity.footView.setVisibility(View.INVISIBLE);
                }
                activity.emptyView.setVisibility(View.GONE);
                activity.works.addAll(data.getData().getResultList());
                // The adapter is made once and shares the works list, so later pages only notify
                // it; the item click listener is attached along with it.
                if (activity.adapter == null) {
                    activity.adapter = new WorkListAdapter(activity, activity.works, true);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnItemClickListener(new CollectItemClickListener(this));
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
            // Every 200 reply ends the pull-to-refresh state, whether or not the list was empty.
            activity.listView.onRefreshComplete();
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            //弹出更新对话框
            UpdateUtil.showUpdateDialog(activity, false, response);
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
            ToastUtils.showToast(activity, R.string.timeout);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // Any network error shows the slow-network layout and ends a refresh.
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }
}
