/*
 * Runs on the main thread and turns messages from the worker tasks into UI actions. Message 200
 * carries the publish response and is handled by the status code in its body: success finishes the
 * screen, 403 shows the update dialog, 401 sends the user to log in, and 500 or any other code
 * shows a toast. Message 300 carries the compressed image paths and starts one upload per path.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

import java.util.ArrayList;

class PublishHandler extends Handler {
    final PublishActivity activity;

    PublishHandler(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            // obj is null when the HTTP status was not 200 or the request failed, because
            // PublishWorkTask sets obj only on success. The retry overlay is shown then.
            String response = (String) msg.obj;
            if (response == null) {
                activity.progressDialog.dismiss();
                activity.networkSlowLayout.setVisibility(View.VISIBLE);
                break;
            }
            Log.d(PublishActivity.TAG, response);

            // The HTTP status and the statusCode inside the response body are separate, and
            // success needs both to be 200.
            if (GsonParser.parseMessage(response).getStatusCode() == 200) {// 成功
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                ToastUtils.showToast(activity, "发布成功");
                // Clearing the shared selection keeps the published images from showing up again
                // in the next publish screen.
                ChooseData.selectedPaths.clear();
                activity.finish();
            } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
                // The progress dialog stays up in this branch, and the update dialog receives the
                // raw response.
                UpdateUtil.showUpdateDialog(activity, false, response);
            } else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
                ToastUtils.showToast(activity, R.string.timeout);
                activity.progressDialog.dismiss();
                // An expired session sends the user to log in while this screen and its form
                // remain open.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (GsonParser.parseBaseData(response).getStatusCode() == 500) {
                ToastUtils.showToast(activity, "服务器异常，请稍后重试！");
                activity.progressDialog.dismiss();
            } else {
                ToastUtils.showToast(activity, "上传失败");
                activity.progressDialog.dismiss();
            }
            break;
        case 300:
            // Indexes follow the order of ChooseData.selectedPaths, and UploadCallback relies on
            // that order.
            ArrayList<String> paths = (ArrayList<String>) msg.obj;

            for (int i = 0; i < paths.size(); i++) {
                // The uploads all start here without waiting for one another, so they can complete
                // in any order.
                activity.uploadImage(paths.get(i), i);
            }
            break;
        default:
            break;
        }
    }
}
