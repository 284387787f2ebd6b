/*
 * Handles each work-list response for RecommendDetailActivity. On status 200 it records the total,
 * appends the page's works to the shared list, and on the first response creates the
 * WorkListAdapter and the item click listener. Later responses set the footer from the page's
 * size. Status 403 shows the update dialog.
 */
package com.torrator.tangjiang.ui.work;

import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class RecommendListResponseListener implements com.android.volley.Response.Listener<String> {

    final RecommendDetailActivity activity;

    RecommendListResponseListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        Log.d("RecommendDetailActivity", response);

        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            WorkData data = GsonParser.parseWorkData(response);
            // totalCount comes from the server's sum, and the empty view is attached only when
            // that sum is zero.
            activity.totalCount = data.getData().getSum();
            if (activity.totalCount == 0) {
                activity.listView.setEmptyView(activity.noContentView);
            }
            // The works are appended, not replaced, so a refresh must clear the list before page 1
            // arrives.
            activity.works.addAll(data.getData().getResultList());
            if (activity.adapter == null) {
                // On the first response the adapter is created and bound, and the footer is not
                // touched in this branch.
                activity.adapter = new WorkListAdapter(activity, activity.works, false);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setOnItemClickListener(new WorkItemClickListener(this));
            } else {
                // A page with fewer than 10 results is treated as the end. With 7 results the
                // footer shows load_all without the progress bar and stays visible. With 10
                // results it shows loading_next with progress and stays invisible until the next
                // bottom scroll.
                if (data.getData().getResultList().size() < 10) {
                    activity.footText.setText(R.string.load_all);
                    activity.footProgress.setVisibility(View.GONE);
                    activity.adapter.notifyDataSetChanged();
                    activity.footView.setVisibility(View.VISIBLE);
                } else {
                    activity.footText.setText(R.string.loading_next);
                    activity.footProgress.setVisibility(View.VISIBLE);
                    activity.adapter.notifyDataSetChanged();
                    activity.footView.setVisibility(View.INVISIBLE);
                }
            }
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, response);
        }
        // Ends the pull-to-refresh indicator whatever the status.
        activity.listView.onRefreshComplete();
    }
}
