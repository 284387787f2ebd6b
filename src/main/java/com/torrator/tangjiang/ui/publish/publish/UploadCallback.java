/*
 * Receives the result of one image upload, identified by its index. A successful upload stores the
 * returned server path in the activity's uploadedPaths. Once every chosen image has a path, the
 * paths are joined in index order and the work is published. An upload error shows the retry
 * overlay.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

import org.xutils.common.Callback;

/**
 * 图片上传结果
 * 
 */

class UploadCallback implements Callback.CommonCallback<String> {
    final PublishActivity activity;
    final int index;

    UploadCallback(PublishActivity mActivity, int mIndex) {
        activity = mActivity;
        index = mIndex;
    }

    @Override
    public void onSuccess(String result) {
        Log.d(PublishActivity.TAG, result);
        if (GsonParser.parseBaseData(result).getStatusCode() == 200) {
            String path = GsonParser.parsePublishData(result).getData().getAttachmentPath();
            activity.uploadedPaths.put(index, path);
            // Uploads finish in any order, and only the callback that completes the set publishes;
            // with 3 images, that is whichever one finishes third.
            if (activity.uploadedPaths.size() == ChooseData.selectedPaths.size()) {
                StringBuilder pathForUpload = new StringBuilder();

                // 按照图片展示位置把路径拼接起来
                for (int i = 0; i < ChooseData.selectedPaths.size(); i++) {
                    // Paths are joined by index, not by arrival order, so paths p0, p1 and p2
                    // become "p0,p1,p2".
                    pathForUpload.append(i == 0 ? activity.uploadedPaths.get(i) : ("," + activity.uploadedPaths.get(i)));
                }
                String paths = pathForUpload.toString();
                String url = AppConfig.baseUrl + "/service/app/workController/addWork";
                activity.publishWork(url, paths);
            }
        } else if (GsonParser.parseBaseData(result).getStatusCode() == 403) {
            // A 403 status in the body shows the update dialog with the raw result.
            UpdateUtil.showUpdateDialog(activity, false, result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A failure of any single image shows the retry overlay. Retrying calls publish, which
        // compresses and uploads all the images again.
        activity.networkSlowLayout.setVisibility(View.VISIBLE);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {

    }

}
