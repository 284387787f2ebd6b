/*
 * Handles the related-works reply for a ComicWorkFragment. On status 200 it stores the total count
 * and switches between the empty placeholder and the list. When there are works, it appends them
 * to the fragment's works list, builds a WorkListAdapter over that list and installs a
 * ComicWorkItemClickListener. Status 403 opens the update dialog, and other codes are ignored.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.model.work.Data;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class ComicWorkResponseListener implements Response.Listener<String> {

    final ComicWorkFragment fragment;

    ComicWorkResponseListener(ComicWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String returnString) {

        Log.d("ComicWorkFragment", returnString);
        // The body is parsed twice, once in the shared base shape for the status code and once as
        // work data.
        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {
            Data data = GsonParser.parseWorkData(returnString).getData();
            //返回的文章总数
            fragment.workCount = data.getSum();
            //如果为0显示没有关联文章
            if (fragment.workCount == 0) {
                fragment.emptyContainer.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }else{
                //如果返回文章数不为0隐藏没有关联文章并显示出列表
                fragment.emptyContainer.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                // addAll appends to any works already present, and a new adapter is then built
                // over the whole list.
                fragment.works.addAll(data.getResultList());
                fragment.workAdapter = new WorkListAdapter(fragment.getActivity(), fragment.works, true);
                fragment.listView.setAdapter(fragment.workAdapter);
                // The click listener reads positions against the same works list that the adapter
                // displays.
                fragment.listView.setOnItemClickListener(new ComicWorkItemClickListener(this));
            }
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, returnString);
        }
    }
}
