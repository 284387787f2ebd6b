/*
 * Handles the reply to a MyFocusActivity page request by writing straight into that activity's
 * list, footer, empty view and counters. A 200 status appends the page's rows to activity.expos.
 * On the first page with rows it creates the adapter and item listener; on later pages it notifies
 * the existing adapter. A 403 status opens the update dialog with the raw reply, and a 401 shows a
 * timeout toast and starts the login screen. Other statuses only hide the loading layout.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.expo.ExpoData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class ExpoListCallback extends ResultHandler {
    final MyFocusActivity activity;

    ExpoListCallback(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        Log.d("expoList", result);
        // The loading layout is hidden for every successful reply, whatever its status code.
        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(result).getStatusCode() == 200) {
            ExpoData expoData = GsonParser.parseExpoData(result);
            activity.totalCount = expoData.getData().getSum();
            // A total of zero shows the empty view with its prompt text instead of filling the
            // list, and ends a refresh.
            if (activity.totalCount == 0) {
                activity.listView.setEmptyView(activity.emptyView);
                activity.emptyText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
                activity.emptyText.setText("尼还木有找到喜欢的漫展么？\n快去寻找吧！");
                activity.listView.onRefreshComplete();
            } else {
                // A page with fewer than 10 rows is taken as the last one, so the footer shows the
                // load-all text without its spinner. A full page keeps the footer hidden but sets
                // it up with the loading text and spinner for the next scroll to the bottom.
                if (expoData.getData().getResultList().size() < 10) {
                    activity.footText.setText(R.string.load_all);
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footView.setVisibility(View.VISIBLE);
                } else {
                    activity.footText.setText(R.string.loading_next);
                    activity.footProgress.setVisibility(View.VISIBLE);
                    activity.footView.setVisibility(View.INVISIBLE);
                }
                activity.expos.addAll(expoData.getData().getResultList());
                // The adapter is built only once and shares activity.expos, so each later page
                // only needs a notify.
                if (activity.adapter == null) {
                    activity.adapter = new ExpoAdapter(activity, activity.expos);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnItemClickListener(new ExpoItemClickListener(this));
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

    @Override
    protected void onError(VolleyError error) {
        // Any request error shows the slow-network view, whose tap retries, and ends a refresh.
        activity.slowNetworkLayout.setVisibility(View.VISIBLE);
        activity.listView.onRefreshComplete();
    }
}
