/*
 * Adds a page of notifications from the server to the activity's list. After the loading
 * background is hidden, a 200 reply appends the parsed results, posts true on the event bus under
 * the notify tag, creates the adapter on first use or notifies it afterwards, and ends the
 * pull-to-refresh. A 403 opens the update dialog.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.model.notify.Data;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

import org.simple.eventbus.EventBus;

class NotificationResponseListener implements com.android.volley.Response.Listener<String> {

	final NotificationActivity activity;
	
	NotificationResponseListener(NotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		Log.d("NotificationActivity", response);
		
		if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
			activity.loadingBackground.setVisibility(View.INVISIBLE);
		}
		
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {

			Data dataList = GsonParser.parseNotifyData(response).getData();
			activity.notifyList.addAll(dataList.getResultList());
			// Subscribers registered for the notify tag receive this after each successful load.
			EventBus.getDefault().post(true, "notify");
			
			if (activity.adapter == null) {
				activity.adapter = new NotificationAdapter(activity, activity.notifyList);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			
			activity.listView.onRefreshComplete();
		} else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
			// show dialog, update app
			UpdateUtil.showUpdateDialog(activity, false, response);
		}
	}

}
