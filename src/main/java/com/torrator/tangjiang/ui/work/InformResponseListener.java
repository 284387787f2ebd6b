/*
 * Handles the server reply to a report request sent from InformActivity, turning its status code
 * into a toast, an update dialog or the closing of the activity.
 */
package com.torrator.tangjiang.ui.work;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class InformResponseListener extends ResultHandler {
    final InformActivity activity;

    InformResponseListener(InformActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        Log.d("InformActivity", result);
        // 200 (reported) and 400 (already reported) both finish the activity after the toast; 403
        // hands the whole reply to the update dialog and keeps the activity open; 500 only shows a
        // toast. Any other code does nothing.
        if (GsonParser.parseBaseData(result).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "举报成功！");
            activity.finish();
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 400) {
            ToastUtils.showToast(activity, "您已经举报过了");
            activity.finish();
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, result);
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 500) {
            ToastUtils.showToast(activity, "服务器异常，请稍后重试");
        }
    }

    @Override
    protected void onError(VolleyError error) {
        // Every Volley failure is shown as a network timeout toast, and the activity stays open.
        ToastUtils.showToast(activity, "网络连接超时，请检查后重试");
    }
}
