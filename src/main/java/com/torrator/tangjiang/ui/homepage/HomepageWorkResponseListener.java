/*
 * Appends each page of works from the server to the homepage list and updates the footer that
 * signals more pages. A page is taken as ten items, so a reply with fewer than ten marks the list
 * as fully loaded. The first successful reply creates the adapter and the item click handler, and
 * later replies only notify that adapter. The pull-to-refresh state ends only on a 200 reply.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.WorkData;
import com.torrator.tangjiang.util.GsonParser;

class HomepageWorkResponseListener implements com.android.volley.Response.Listener<String> {

	final HomepageFragment fragment;
	
 	HomepageWorkResponseListener(HomepageFragment fragment) {
 		this.fragment = fragment;
 		
	}
	
	@Override
	public void onResponse(String response) {
		Log.d("HomepageFragment", response);
		
		if (fragment.loadingBackground.getVisibility() == View.VISIBLE) {
			fragment.loadingBackground.setVisibility(View.INVISIBLE);
		}
		
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			WorkData data = GsonParser.parseWorkData(response);
			// For example, a page of 7 works shows the load-all text and hides the spinner, while
			// a page of 10 leaves both as they were.
			if (data.getData().getResultList().size() < 10) {
				fragment.footerText.setText(R.string.load_all);
				fragment.footerProgress.setVisibility(View.GONE);
			}

			fragment.totalCount = data.getData().getSum();
			fragment.workList.addAll(data.getData().getResultList());

			if (fragment.adapter == null) {
				fragment.adapter = new WorkAdapter(fragment.getActivity(), fragment.workList);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setOnItemClickListener(new HomepageWorkItemClickListener(this));
			} else {
				if (data.getData().getResultList().size() < 10) {
					fragment.footerText.setText(R.string.load_all);
					fragment.footerProgress.setVisibility(View.GONE);
					fragment.adapter.notifyDataSetChanged();
					fragment.footerView.setVisibility(View.VISIBLE);
				} else {
					fragment.footerText.setText(R.string.loading_next);
					fragment.footerProgress.setVisibility(View.VISIBLE);
					fragment.adapter.notifyDataSetChanged();
					fragment.footerView.setVisibility(View.INVISIBLE);
				}
			}
			
			fragment.listView.onRefreshComplete();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
		}
	}
	
}
