package com.torrator.tangjiang.ui.user;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

/**
 * Handles the version-check response for the settings screen. When the status is 200, it compares
 * the server's version code with the built-in 210.
 */
class VersionCheckListener implements Response.Listener<String> {
    final SetActivity activity;

    VersionCheckListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("SetActivity", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            // The update dialog appears only when the server's code is strictly greater. For
            // example, 211 shows the dialog and 210 shows the up-to-date toast. Any status other
            // than 200 produces no feedback.
            if(210<GsonParser.parseUpdateData(response).getData().getVersionCode()){
                UpdateUtil.showUpdateDialog(activity,true,response);
            }else{
                ToastUtils.showToast(activity,"当前已是最新版本");
            }
        }
    }
}
