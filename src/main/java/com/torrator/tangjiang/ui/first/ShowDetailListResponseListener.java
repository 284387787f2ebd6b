/*
 * Handles the reply to the user list request of ShowDetailActivity. Status 200 passes the parsed
 * users to showPraisedUsers, and every other status shows a generic error toast.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.request.ResultHandler;

import java.util.List;

class ShowDetailListResponseListener extends ResultHandler{

    final ShowDetailActivity activity;

    ShowDetailListResponseListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String returnString) {
        Log.d("ShowDetailActivity", returnString);
        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {
            // The users sit two levels down in the hot-data reply shape, under data and then
            // resultList.
            List<User> users = GsonParser.parseHotData(returnString).getData().getResultList();
            activity.showPraisedUsers(users);
        } else {
            ToastUtils.showToast(activity, "未知的错误发生了");
        }
    }

    @Override
    protected void onError(VolleyError error) {

    }
}
