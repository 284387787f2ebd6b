/*
 * Handles the recommendation response. It hides the loading cover and appends the parsed users to
 * the fragment's shared list. On the first success it creates the adapter and the item click
 * listener; later it only notifies the adapter. Status 403 shows the update dialog instead, and
 * other statuses add nothing.
 */
package com.torrator.tangjiang.ui.work;

import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.model.netHot.HotData;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class RecommendResponseListener implements com.android.volley.Response.Listener<String> {
    final RecommendFragment fragment;

    RecommendResponseListener(RecommendFragment recommendFragment) {
        fragment = recommendFragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.loadingBackgroundLayout.getVisibility() == View.VISIBLE) {
            fragment.loadingBackgroundLayout.setVisibility(View.INVISIBLE);
        }
        if(GsonParser.parseBaseData(response).getStatusCode() == 200) {
            Log.d("RecommendFragment", response);
            HotData hotData = GsonParser.parseHotData(response);
            // Appends rather than replaces, so users from earlier responses stay in the list.
            fragment.users.addAll(hotData.getData().getResultList());

            if (fragment.adapter == null) {
                fragment.adapter = new DarenAdapter(fragment.getActivity(), fragment.users);
                fragment.listView.setAdapter(fragment.adapter);
                // The click listener receives this listener so it can reach the fragment's user
                // list.
                fragment.listView.setOnItemClickListener(new RecommendItemClickListener(this));
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        } else if(GsonParser.parseBaseData(response).getStatusCode() == 403){
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, response);
        }
        // Ends the pull-to-refresh state whatever the status.
        fragment.listView.onRefreshComplete();
    }
}
