/*
 * Receives the scan result on the thread of this handler's looper, shows the chosen folder and
 * closes the loading dialog.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.os.Handler;
import android.os.Message;

/*
加载文件夹图片
 */
class ScanHandler extends Handler {
    final ImageChooseActivity activity;

    ScanHandler(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 0x110) {
            FolderBean folderBean = (FolderBean) msg.obj;
            activity.refreshFolder(folderBean);

            activity.loadingDialog.dismiss();
        }
    }

}
