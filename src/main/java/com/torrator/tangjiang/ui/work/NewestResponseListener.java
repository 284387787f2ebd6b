/*
 * Handles one page of newest works from the server: hides the loading background, parses the
 * reply, sets the footer and appends the works to the fragment's list. The first non-empty page
 * creates the WorkListAdapter and the item click listener, and later pages only notify that
 * adapter. Every reply, whatever its status, ends the pull-to-refresh state at the end.
 */
package com.torrator.tangjiang.ui.work;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.Data;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class NewestResponseListener implements Response.Listener<String> {
    final NewestFragment fragment;

    NewestResponseListener(NewestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.loadingBackgroundLayout.getVisibility() == View.VISIBLE) {
            fragment.loadingBackgroundLayout.setVisibility(View.INVISIBLE);
        }
        Log.d("NewestFragment", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            WorkData workData = GsonParser.parseWorkData(response);
            Data data = workData.getData();
            // totalCount is the server's sum over all pages, not the size of this page; zero makes
            // the no-content view the list's empty view and adds no works.
            fragment.totalCount = data.getSum();
            if (fragment.totalCount == 0) {
                fragment.listView.setEmptyView(fragment.noContentView);
            } else {
                // A page shorter than 10 is treated as the last: the footer shows load_all with no
                // spinner. A full page leaves the footer hidden but set to loading_next with a
                // spinner, which NewestScrollListener shows when the bottom is reached. E.g. a
                // page of 7 shows load_all at once.
                if (workData.getData().getResultList().size() < 10) {
                    fragment.footText.setText(R.string.load_all);
                    fragment.footProgress.setVisibility(View.GONE);
                    fragment.footView.setVisibility(View.VISIBLE);
                } else {
                    fragment.footText.setText(R.string.loading_next);
                    fragment.footProgress.setVisibility(View.VISIBLE);
                    fragment.footView.setVisibility(View.INVISIBLE);
                }

                fragment.works.addAll(data.getResultList());

                if (fragment.adapter == null) {
                    // The adapter wraps fragment.works itself, so later addAll calls on that list
                    // reach it through notifyDataSetChanged; true shows author info in each row.
                    fragment.adapter = new WorkListAdapter(fragment.getActivity(), fragment.works, true);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.listView.setOnItemClickListener(new NewestItemClickListener(this));
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            // The raw reply goes to the update dialog; other status codes change nothing but still
            // end the refresh below.
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, response);
        }
        fragment.listView.onRefreshComplete();
    }
}
