/*
 * Handles the reply to a delete-work request for MyProductionActivity. On 200 it removes the work
 * at the index given at construction from the shared works list and refreshes the adapter. A 403
 * reply opens the update dialog, a 401 reply shows the timeout toast and opens login, and any
 * other code shows a failure toast. A network error only shows the slow-network view.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class MyProductionDeleteCallback extends ResultHandler{

    private final MyProductionActivity activity;
    /**
     * Index into works, already reduced by one for the header row by the confirm listener.
     */
    private final int position;

    MyProductionDeleteCallback(MyProductionActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

    @Override
    protected void onSuccess(String response) {
        Log.i("MyProductionActivity", response);

        // The loading cover is hidden on every reply.
        if (activity.loadingBackground.getVisibility() == View.VISIBLE) {
            activity.loadingBackground.setVisibility(View.INVISIBLE);
        }

        if(GsonParser.parseBaseData(response).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "删除成功");
            activity.works.remove(position);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.dialogCancel.setPressed(true);
        } else if(GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity,false,response);
        } else if(GsonParser.parseBaseData(response).getStatusCode() == 401) {
            ToastUtils.showToast(activity,R.string.timeout);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            ToastUtils.showToast(activity, "删除失败，请重试！");
        }
    }

    @Override
    protected void onError(VolleyError error) {
        activity.networkSlowView.setVisibility(View.VISIBLE);
    }

}
