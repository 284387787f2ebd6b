/*
 * Scans the media store in the background and builds one folder entry for each directory that
 * holds JPEG or PNG images. It then adds a combined entry for all folders and posts it to the scan
 * handler. Folders are appended to the activity's shared list, and a failed query is reported on
 * the UI thread instead.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.torrator.tangjiang.util.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/*
通过内容提供器扫描图片所在的文件夹
 */
class ScanRunnable implements Runnable {
    final ImageChooseActivity activity;

    ScanRunnable(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = activity.getContentResolver();

        // Rows come in descending _ID order, so each folder's cover is the image with the highest
        // _ID in it.
        Cursor cursor = contentResolver.query(imageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "= ? or "
                        + MediaStore.Images.Media.MIME_TYPE + "= ? or "
                        + MediaStore.Images.Media.MIME_TYPE + "= ?",
                new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media._ID + " DESC");

        Set<String> dirPaths = new HashSet<>();

        // A null cursor skips the loop and falls through to the failure branch below.
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            File parentFile = new File(path).getParentFile();

            if (parentFile == null)
                continue;

            String dirPath = parentFile.getAbsolutePath();
            // Each directory is counted once, and later images from it are skipped.
            if (dirPaths.contains(dirPath)) {
                continue;
            } else {
                String[] picPaths = parentFile.list(activity.imageFilter);
                // A directory that cannot be listed is not recorded, so a later image from it
                // retries the listing.
                if (picPaths==null)
                    continue;
                dirPaths.add(dirPath);
                FolderBean folderBean = new FolderBean();
                folderBean.setDirPath(dirPath);
                folderBean.setFirstImgPath(path);
                // The count comes from the filtered file listing, not from the number of media
                // store rows.
                folderBean.setImgCount(picPaths.length);
                activity.folders.add(folderBean);
            }

        }
        if (cursor != null)
            cursor.close();
        else {
            // 在主线程提示读取失败并关闭加载框
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    ToastUtils.showToast(activity, "相册读取失败，请重新打开");
                }
            });
            return;
        }
        // 没有图片时通知Handler一个空文件夹，显示"未扫描到任何图片"
        if (activity.folders.isEmpty()) {
            activity.scanHandler.obtainMessage(0x110, new FolderBean()).sendToTarget();
            return;
        }
        // The default "所有图片" entry is inserted at index 0 and takes its cover from folders.get(0).
        FolderBean newFolderBean = new FolderBean();// 默认文件夹
        newFolderBean.setDirName("所有图片");
        newFolderBean.setFirstImgPath(activity.folders.get(0).getFirstImgPath());
        String pathUnion = "";
        int imgCount = 0;
        for (FolderBean fBean : activity.folders) {
            pathUnion += fBean.getDirPath() + ",";
            imgCount += fBean.getImgCount();
        }
        // Folders /a with 3 images and /b with 2 give "/a,/b" and 5; the list is non-empty here,
        // so there is always a trailing comma to trim.
        newFolderBean.setDirPath(pathUnion.substring(0, pathUnion.length() - 1));
        newFolderBean.setImgCount(imgCount);
        // Inserted only after the sums are taken, so the combined entry does not count itself.
        activity.folders.add(0, newFolderBean);
        //加载默认文件夹的图片
        activity.loadFolderImages(newFolderBean);
        // 通知Handler扫描图片完成
        Message msg = activity.scanHandler.obtainMessage();
        msg.what = 0x110;
        msg.obj = newFolderBean;
        activity.scanHandler.sendMessage(msg);

    }
}
