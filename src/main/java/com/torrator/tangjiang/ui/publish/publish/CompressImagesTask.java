/*
 * Runs on a worker thread and compresses each selected image in turn. When all are done, it posts
 * the list of resulting paths to the activity's handler.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.os.Message;

import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 压缩图片开启新的后台线程，依次压缩图片，完成后将压缩过图片的地址传回
 * 
 */
class CompressImagesTask implements Runnable {
    final PublishActivity activity;

    CompressImagesTask(PublishActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void run() {
        // 图片路径
        ArrayList<String> beforePaths = ChooseData.selectedPaths;
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < beforePaths.size(); i++) {
            String afterPath = BitmapUtils.saveCompressedFile(beforePaths.get(i), 90);

            /** 如果图片压缩未成功，则尝试重新压缩图片3次 **/
            for (int j = 0; j < 3; j++) {
                // BitmapUtils signals failure through these three returned strings. Up to three
                // more attempts follow, so one image gets at most four tries, and the last result
                // is kept even if it is a failure string.
                if (afterPath.equals("压缩失败") || afterPath.equals("未找到文件") || afterPath.equals("IO异常")) {
                    afterPath = BitmapUtils.saveCompressedFile(beforePaths.get(i), 90);
                } else {
                    break;
                }
            }
            paths.add(i, afterPath);
        }

        // 把压缩后的图片路径交给处理器逐张上传
        Message message = Message.obtain();
        message.obj = paths;
        // Code 300 makes PublishHandler start one upload per path, and each path's list position
        // becomes its image index.
        message.what = 300;
        activity.handler.sendMessage(message);
    }
}
