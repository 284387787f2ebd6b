/*
 * Handles the reply to an order-list request for MyOrderActivity, writing straight into the
 * activity's fields. A 200 reply records the total and then either shows the empty view or appends
 * the page to the shared orders list, sets the footer and builds the adapter on the first page. A
 * 403 reply shows the update dialog and a 401 reply sends the user to log in. The status code is
 * parsed from the raw text again for each branch it checks.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.order.OrderListData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class MyOrderListCallback extends ResultHandler {
	
	/**
	 * Package-visible so MyOrderItemClickListener, created here, can reach the activity's list.
	 */
	final MyOrderActivity activity;

	MyOrderListCallback(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		Log.d("OrderList",response);
		// The loading cover is hidden on every response, whatever its status code.
		if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
			activity.loadingBackground.setVisibility(View.INVISIBLE);
		}
		
		if(GsonParser.parseBaseData(response).getStatusCode() == 200) {
			final OrderListData data = GsonParser.parseOrderListData(response);
			
			// A sum of zero means the user has no orders at all, so the empty view is shown
			// instead of rows and a refresh ends.
			activity.totalCount = data.getData().getSum();
			if(activity.totalCount == 0) {
				activity.listView.setEmptyView(activity.emptyView);
				activity.hintText = (TextView) activity.emptyView.findViewById(R.id.empty_text);
				activity.hintText.setText("\u5feb\u53bb\u6311\u9009\u597d\u73a9\u7684\u5c55\u4f1a\u5427\uff0c\u603b\u6709\u4e00\u6b3e\u9002\u5408\u60a8\uff01");
				activity.listView.onRefreshComplete();
			} else {
				// A page of fewer than 10 rows is taken as the last. With 7 rows the footer shows
				// the load-all text without progress. With 10 rows it gets the loading text and a
				// spinner but stays invisible until more is requested.
				if (data.getData().getResultList().size() < 10) {
					activity.footText.setText(R.string.load_all);
					activity.footProgress.setVisibility(View.GONE);
					activity.footView.setVisibility(View.VISIBLE);
				} else {
					activity.footText.setText(R.string.loading_next);
					activity.footProgress.setVisibility(View.VISIBLE);
					activity.footView.setVisibility(View.INVISIBLE);
				}
				activity.orders.addAll(data.getData().getResultList());

				// The adapter and the click listener are set up once, on the first page with rows.
				// Later pages only notify, because the adapter holds the same orders list.
				if (activity.adapter == null) {
					activity.adapter = new MyOrderAdapter(activity, activity.orders);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnItemClickListener(new MyOrderItemClickListener(this));
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				activity.listView.onRefreshComplete();
			}
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 403) {
			UpdateUtil.showUpdateDialog(activity,false,response);
		} else if(GsonParser.parseBaseData(response).getStatusCode() == 401) {
			ToastUtils.showToast(activity,R.string.timeout);
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} 
		
	}

	@Override
	protected void onError(VolleyError error) {
		// A network failure leaves the list as it was, shows the slow-network view and ends a
		// refresh.
		activity.networkSlowView.setVisibility(View.VISIBLE);
		activity.listView.onRefreshComplete();
	}
}
