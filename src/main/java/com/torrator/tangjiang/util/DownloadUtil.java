/*
 * Queues an APK download with the system DownloadManager, under either a fixed title and file name
 * or a caller-given name. Both methods show a toast instead of enqueuing when the URL is null or
 * empty. Both restrict the transfer to Wi-Fi without roaming, save into the public download folder
 * and mark the file with the Android package MIME type.
 */
package com.torrator.tangjiang.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class DownloadUtil {
	public static void enqueueApkDownload(String url, Context context) {
		// 获取下载服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);

        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "下载出错了");
        } else {
            // 实例化一个下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // With Wi-Fi only, a device on mobile data alone leaves the request waiting in the
            // queue rather than starting it.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle("糖酱");
            request.setDescription("下载新版糖酱");
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(false);
            request.setDestinationInExternalPublicDir("download", "tangjiang.apk");
            // This later call replaces the VISIBLE setting made above, so the notification stays
            // after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            // 设置为可被媒体扫描器找到
            request.allowScanningByMediaScanner();
            // 设置为可见和可管理
            request.setVisibleInDownloadsUi(true);

            // 将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id,
            // 通过该id可以取消任务，重启任务、获取下载的文件等等
            downloadManager.enqueue(request);
        }
	}
	
	/**
	 * Builds the same request as enqueueApkDownload, but without a description line and with the
	 * title and file name taken from apkName.
	 */
	public static void enqueueNamedApkDownload(String url, Context context, String apkName) {
		// 获取下载服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);

        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "下载出错了");
        } else {
            // 实例化一个下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(apkName);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverRoaming(false);
            // apkName serves as both the notification title and the file stem, so a name "x" is
            // saved as download/x.apk.
            request.setDestinationInExternalPublicDir("download", apkName+".apk");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            // 设置为可被媒体扫描器找到
            request.allowScanningByMediaScanner();
            // 设置为可见和可管理
            request.setVisibleInDownloadsUi(true);

            // 将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id,
            // 通过该id可以取消任务，重启任务、获取下载的文件等等
            downloadManager.enqueue(request);
        }
	}
}
