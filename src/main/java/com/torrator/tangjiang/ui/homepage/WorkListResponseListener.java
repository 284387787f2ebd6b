/*
 * Handles a category work list reply. It hides the loading background, then on status 200 appends
 * the page to the fragment's workList and updates the list. The first reply creates the adapter
 * and the item click listener; later replies set the footer's text and visibility from the page
 * length. onRefreshComplete then ends any pull-to-refresh in progress.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.util.GsonParser;

/**
 * 根据分类id获取作品列表的回调
 */
class WorkListResponseListener implements Response.Listener<String> {

    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    WorkListResponseListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d(HomepageFragment.TAG, response);
        // The loading background is hidden for every reply, whatever its status.
        if (fragment.loadingBackground.getVisibility() == View.VISIBLE) {
            fragment.loadingBackground.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            WorkData data = GsonParser.parseWorkData(response);
            // totalCount takes the server's sum, but the footer decision below uses the page
            // length instead.
            fragment.totalCount = data.getData().getSum();
            Log.d("", fragment.totalCount + "++++++++");

            // Results are appended, so callers clear workList before asking for page 1.
            fragment.workList.addAll(data.getData().getResultList());

            // The adapter is created once, over the fragment's workList. The reply that creates it
            // skips the footer update below.
            if (fragment.adapter == null) {
                fragment.adapter = new WorkAdapter(fragment.getActivity(), fragment.workList);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setOnItemClickListener(new WorkItemClickListener(this));
            } else {
                // Fewer than 10 results, the page size, means the last page was reached.
                if (data.getData().getResultList().size() < 10) {
                    fragment.footerText.setText(R.string.load_all);
                    fragment.footerProgress.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.footerView.setVisibility(View.VISIBLE);
                } else {
                    fragment.footerText.setText(R.string.loading_next);
                    fragment.footerProgress.setVisibility(View.VISIBLE);
                    fragment.adapter.notifyDataSetChanged();
                    // A full page means more may follow, so the footer stays hidden until the
                    // scroll listener shows it for the next load.
                    fragment.footerView.setVisibility(View.INVISIBLE);
                }
            }

            // Only a 200 reply ends the pull-to-refresh here.
            fragment.listView.onRefreshComplete();
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
        }
    }
}
