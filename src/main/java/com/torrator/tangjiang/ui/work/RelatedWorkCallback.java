/*
 * Turns a related-works response into fragment state. On status 200 it stores the total count and
 * shows the empty view when that count is 0. Otherwise it sets the footer to the last-page or
 * more-to-come state, appends the page to workList, and builds or notifies the adapter. Status 403
 * shows the update dialog and 401 sends the user to login. Every outcome, including errors, ends
 * the pull-to-refresh state.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class RelatedWorkCallback extends ResultHandler {
    final RelatedFragment fragment;

    RelatedWorkCallback(RelatedFragment relatedFragment) {
        fragment = relatedFragment;
    }

    @Override
    protected void onSuccess(String response) {
        fragment.loadingBackground.setVisibility(View.INVISIBLE);
        Log.d("RelatedFragment", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            WorkData workData = GsonParser.parseWorkData(response);
            // Clears the login flag that onCreateView() set once the first successful page arrives.
            PrefsUtils.saveLoginState(fragment.getActivity(), "user", false);
            fragment.totalCount = workData.getData().getSum();
            // A total of 0 sets the empty view with an invite text. workList is not touched, and
            // no adapter is created or notified on this path.
            if (fragment.totalCount == 0) {
                fragment.emptyImage = (ImageView) fragment.emptyView.findViewById(R.id.empty_image);
                fragment.emptyText = (TextView) fragment.emptyView.findViewById(R.id.empty_text);
                fragment.emptyImage.setImageResource(R.drawable.related);
                fragment.emptyText.setText("还木找到志趣相投的朋宇么？\n快去二次元的世界寻找吧！");
                fragment.listView.setEmptyView(fragment.emptyView);
            } else {
                // Fewer than 10 results marks the last page: the footer shows load-all without a
                // progress bar. Example: 7 items show load-all at once. Exactly 10 keeps the
                // footer hidden until the scroll listener reveals it and fetches the next page,
                // even when that page turns out empty.
                if (workData.getData().getResultList().size() < 10) {
                    fragment.footText.setText(R.string.load_all);
                    fragment.footBar.setVisibility(View.GONE);
                    fragment.footView.setVisibility(View.VISIBLE);
                } else {
                    fragment.footText.setText(R.string.loading_next);
                    fragment.footBar.setVisibility(View.VISIBLE);
                    fragment.footView.setVisibility(View.INVISIBLE);
                }
                // Appends so later pages extend earlier ones; resume and refresh clear the list
                // before page one.
                fragment.workList.addAll(workData.getData().getResultList());
                if (fragment.adapter == null) {
                    fragment.adapter = new WorkListAdapter(fragment.getActivity(), fragment.workList,
                            true);
                    fragment.listView.setAdapter(fragment.adapter);
                    // The item listener receives this callback so it can reach the fragment's
                    // workList.
                    fragment.listView.setOnItemClickListener(new RelatedWorkItemClickListener(this));
                } else {
                    fragment.adapter.notifyDataSetChanged(); // 通知listView刷新
                }
            }
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, response);
        } else if(GsonParser.parseBaseData(response).getStatusCode() == 401){
            // A 401 shows a timeout toast and opens login; the stored token is not cleared here.
            ToastUtils.showToast(fragment.getActivity(), R.string.timeout);
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
        fragment.listView.onRefreshComplete();// 加载完成
    }

    @Override
    protected void onError(VolleyError ex) {
        // Any request failure shows the slow-network layout, whose tap retries the current
        // pageIndex.
        fragment.loadingBackground.setVisibility(View.INVISIBLE);
        fragment.networkSlowLayout.setVisibility(View.VISIBLE);
        fragment.listView.onRefreshComplete();
    }
}
