/*
 * Turns a praised-users reply into list state for PraiseActivity. A 200 status appends the page to
 * users, sets the footer to "more" or "all loaded", records unfollowed positions, and either
 * creates the adapter on the first page or notifies it afterwards. A 403 opens the update dialog
 * and a 401 sends the user to login. onError shows the slow-network view, whose click retries the
 * same page.
 */
package com.torrator.tangjiang.ui.praise;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.user.mine.FollowListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class PraiseResponseHandler extends ResultHandler {
    final PraiseActivity activity;

    PraiseResponseHandler(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d(PraiseActivity.TAG, response);
        if(activity.loadingBackground.getVisibility()==View.VISIBLE) {
            activity.loadingBackground.setVisibility(View.INVISIBLE);
        }
        // The status code comes from a base parse of the reply. Codes other than 200, 403 and 401
        // change nothing except the refresh state.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            HotData hotData = GsonParser.parseHotData(
                    response);
            // Fewer than ten rows, the page size requested, marks the last page. A reply of 7 rows
            // shows the all-loaded text with no spinner. A reply of 10 rows keeps the spinner and
            // leaves the footer hidden until the scroll listener shows it.
            if (hotData.getData().getResultList().size() < 10) {
                activity.footText
                        .setText(R.string.load_all);
                // 加载完了隐藏progressbar
                activity.footProgressBar
                        .setVisibility(View.GONE);
                activity.footView
                        .setVisibility(View.VISIBLE);
            } else {
                // 等待下一页加载
                activity.footText
                        .setText(R.string.loading_next);
                // progressbar一直转 直到下一页加载完毕
                activity.footProgressBar
                        .setVisibility(View.VISIBLE);
                activity.footView
                        .setVisibility(View.INVISIBLE);
            }
            activity.users
                    .addAll(hotData
                            .getData().getResultList());
            // The loop walks the whole list, not only the new page, so earlier positions are
            // written again. Followed users get no entry: [followed, not, not] gives {"1": false,
            // "2": false}.
            for (int i = 0; i < activity.users
                    .size(); i++) {
                boolean isFollowed = activity.users
                        .get(i).isFollowed();
                if (!isFollowed) {
                    activity.followState
                            .put(Integer
                                            .toString(i),
                                    isFollowed);
                }
            }
            // The adapter and the item click listener are created once, over the same users list,
            // so later pages only need a notify.
            if (activity.userAdapter == null) {
                activity.userAdapter = new FollowListAdapter(
                        activity, activity.users,
                        activity.requestQueue,activity.deviceId);
                activity.listView.setAdapter(activity.userAdapter);
                activity.listView
                        .setOnItemClickListener(new PraiseItemClickListener(
                                this));
            } else {
                activity.userAdapter.notifyDataSetChanged();
            }
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, response);
        }else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
        	ToastUtils.showToast(activity, R.string.timeout);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        // Ends the pull-to-refresh animation whatever the status.
        activity.listView.onRefreshComplete();
    }

    @Override
    protected void onError(VolleyError error) {
        // pageIndex is left unchanged, so the retry from the slow-network view asks for the same
        // page again.
        activity.slowNetworkView.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }
}
