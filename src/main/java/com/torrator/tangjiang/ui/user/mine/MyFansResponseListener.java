/*
 * Handles the server reply for the fans list of MyFansActivity, writing straight into the
 * activity's fields. A 200 reply hides loading, records the total and appends the page to the
 * shared users list. It also sets up the footer, the adapter and the item clicks. A 403 reply
 * opens the update dialog and a 401 sends the user to login, while network failures show the
 * slow-network view.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class MyFansResponseListener extends ResultHandler {
    final MyFansActivity activity;

    MyFansResponseListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        Log.d(MyFansActivity.class.getSimpleName(), result);
        // Runs for every reply, whatever its status code, so the loading animation ends even on
        // 403 or 401.
        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {// 关闭动画
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(result).getStatusCode() == 200) {
            HotData hotData = GsonParser.parseHotData(result);
            activity.totalCount = hotData.getData().getSum();
            // A total of zero shows the empty view, ends a refresh and skips the footer and
            // adapter set-up.
            if (activity.totalCount == 0) {
                activity.listView.setEmptyView(activity.emptyView);
                activity.listView.onRefreshComplete();
            } else {
                // A page of fewer than 10 items is taken as the last, so the footer reads the
                // all-loaded text, loses its spinner and stays visible. A full page keeps the
                // footer hidden but primed with the loading-next text and spinner.
                if (hotData.getData().getResultList().size()
                        < 10) {// 没有更多
                    activity.footText.setText(R.string.load_all);
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footView.setVisibility(View.VISIBLE);
                } else {
                    activity.footText.setText(R.string.loading_next);
                    activity.footProgress.setVisibility(View.VISIBLE);
                    activity.footView.setVisibility(View.INVISIBLE);
                }
                activity.users.addAll(hotData.getData().getResultList());
                // The adapter and click listener are built on the first non-empty page only. Later
                // pages only notify the existing adapter, which was given the same users list that
                // has just been appended to.
                if (activity.adapter == null) {
                    activity.adapter = new FollowListAdapter(activity, activity.users,
                            activity.userId, activity.token, activity.requestQueue, activity.deviceId);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnItemClickListener(new FansItemClickListener(this));
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.listView.onRefreshComplete();
            }
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, result);
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 401) {
            ToastUtils.showToast(activity, R.string.timeout);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Any network failure shows the slow-network view and ends a refresh; the loading view stays
     * as it was.
     */
    @Override
    protected void onError(VolleyError error) {
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }
}
