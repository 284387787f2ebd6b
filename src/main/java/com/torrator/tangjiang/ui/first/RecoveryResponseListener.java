/*
 * Handles the reply to the correction report sent by RecoveryActivity. Status 200 shows a
 * thank-you toast and closes the activity. Status 403 opens the update dialog, 500 shows a
 * server-error toast, and other codes produce nothing. A Volley error shows a network-timeout
 * toast.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class RecoveryResponseListener extends ResultHandler {

    final RecoveryActivity activity;

    RecoveryResponseListener(RecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String returnString) {

        Log.d("RecoveryActivity", returnString);

        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "感谢您的反馈！");
            // The activity finishes only on success, so after any other outcome the typed text
            // stays on screen.
            activity.finish();
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, returnString);
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 500) {
            ToastUtils.showToast(activity, "服务器异常，请稍后重试");
        }
    }

    @Override
    protected void onError(VolleyError error) {
        ToastUtils.showToast(activity, "网络连接超时，请检查后重试");
    }
}
