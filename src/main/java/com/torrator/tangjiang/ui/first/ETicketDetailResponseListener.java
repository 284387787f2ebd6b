/*
 * Result handler for the e-ticket order detail request. A successful reply first hides the loading
 * background. On status 200 it parses the Order and passes it to showOrder, and on 403 it opens
 * the update dialog. A Volley error shows the error layout.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.order.Order;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class ETicketDetailResponseListener extends ResultHandler {

    final ETicketDetailActivity activity;

    ETicketDetailResponseListener(ETicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String returnString) {
        Log.d("ETicketDetailActivity", returnString);

        // Hidden only while still visible; INVISIBLE keeps the view's space in the layout, unlike
        // GONE.
        if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
            activity.loadingBackground.setVisibility(View.INVISIBLE);
        }

        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {
            // 获取order的详细信息并显示
            Order order = GsonParser.parseOrderData(returnString).getData();
            activity.showOrder(order);

        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, returnString);
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // The loading background is left as it is on this path; only the error layout is revealed.
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
