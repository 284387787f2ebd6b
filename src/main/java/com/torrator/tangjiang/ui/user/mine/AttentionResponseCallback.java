/*
 * Handles the followed-users page response for MyAttentionActivity by hiding the loading layout
 * and then branching on the parsed status code. A 200 reply stores the total, appends the page to
 * the activity's shared users list, records followed rows and builds or refreshes the adapter. A
 * 403 opens the update dialog, and a 401 shows a timeout toast and opens login. The refresh and
 * scroll listeners start the loads whose results arrive here, and both rely on this class
 * appending rows rather than replacing them.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class AttentionResponseCallback extends ResultHandler{

    final MyAttentionActivity activity;

    AttentionResponseCallback(MyAttentionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("MyAttentionActivity", response);

        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }

        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            HotData data = GsonParser.parseHotData(response);
            // The total is kept on the activity; here it is only tested for 0.
            activity.totalCount = data.getData().getSum();
            // A sum of 0 shows the empty view and ends a refresh. The footer and the list stay as
            // they are.
            if (activity.totalCount == 0) {
                activity.emptyImage = (ImageView) activity.emptyView.findViewById(R.id.empty_image);
                activity.emptyText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
                activity.emptyImage.setImageResource(R.drawable.no_follow);
                activity.emptyText.setText("大神在前方，等你去膜拜！");
                activity.listView.setEmptyView(activity.emptyView);
                activity.listView.onRefreshComplete();
            } else {
                // A page shorter than 10 rows is taken as the last one. For example, 7 rows show
                // the load-all text with no spinner, while 10 rows keep the footer hidden with its
                // spinner, ready for the scroll listener to show it on the next idle stop at the
                // end.
                if (data.getData().getResultList().size() < 10) {
                    activity.footText.setText(R.string.load_all);
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footView.setVisibility(View.VISIBLE);
                } else {
                    activity.footText.setText(R.string.loading_next);
                    activity.footProgress.setVisibility(View.VISIBLE);
                    activity.footView.setVisibility(View.INVISIBLE);
                }
                activity.users.addAll(data.getData().getResultList());

                // Scans the whole list, not just the new page, and keys each followed row by its
                // index as a string, so a followed user at index 4 is stored under "4". Rows that
                // are not followed add nothing.
                for (int i = 0; i < activity.users.size(); i++) {
                    boolean status = activity.users.get(i).isFollowed();
                    if (status) {
                        activity.followStates.put(Integer.toString(i), status);
                    }
                }
                // The adapter is made on the first non-empty page and holds the same users list,
                // so later pages only need a change notice; the click listener is attached once,
                // here.
                if (activity.adapter == null) {
                    activity.adapter = new FollowListAdapter(activity, activity.users, activity.userId, activity.token, activity.requestQueue,activity.deviceId);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnItemClickListener(new AttentionItemClickListener(this));
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                // Ends the pull-to-refresh state, as the empty path does.
                activity.listView.onRefreshComplete();
            }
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
