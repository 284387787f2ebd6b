/*
 * Drives the in-app update flow: showUpdateDialog parses the server reply, fills a custom layout
 * with the version name and notes, shows it as a dialog and hands the download details to
 * UpdateButtonClickListener. That listener calls downloadApk, which queues the APK with
 * DownloadManager and stores the returned download id in shared preferences under TangAPK/tangID.
 */
package com.torrator.tangjiang.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.update.UpdateData;

public class UpdateUtil {
	
	/**
	 * 显示更新对话框
	 * @param context 上下文对象
	 * @param cancelable 能否取消对话框（可选更新时为 true）
	 * @param result 版本更新信息
	 */
	public static void showUpdateDialog(Context context, boolean cancelable, String result){
		UpdateData updateData = GsonParser.parseUpdateData(result);
		String downloadUrl = updateData.getData().getDownloadUrl();
		String versionName = updateData.getData().getVersionName();
		String notes = updateData.getData().getNote();
		int statuscode = updateData.getStatusCode();
		android.support.v7.app.AlertDialog.Builder customBuilder = new android.support.v7.app.AlertDialog.Builder(context);
		// The cast means context must be an Activity; any other Context throws ClassCastException
		// here.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.update_apk, null);
		Button updateButton = (Button) layout.findViewById(R.id.update_apk_button);
		TextView titleView = (TextView) layout.findViewById(R.id.update_title);
		TextView notesView = (TextView) layout.findViewById(R.id.content01);
		titleView.setText("检测到最新版本：" + versionName);
		notesView.setText(notes);
		customBuilder.setView(layout);
		customBuilder.setCancelable(cancelable);
		final android.support.v7.app.AlertDialog dialog = customBuilder.create();
		dialog.show();
		// The listener is attached after show(); it needs the created dialog so it can dismiss it,
		// and the button itself so it can detach.
		updateButton.setOnClickListener(new UpdateButtonClickListener(context, dialog,updateButton, downloadUrl, statuscode));
	}
	
	 /**
	 * 下载安装包.
	 * @param url 下载地址
	 * @param context 上下文对象
	 */
	@SuppressLint("NewApi")
	@TargetApi(9)
	 public static void downloadApk(String url, Context context) {
	  DownloadManager downloadManager = (DownloadManager) context

	  .getSystemService(Context.DOWNLOAD_SERVICE);

	  DownloadManager.Request request = new DownloadManager.Request(

	  Uri.parse(url));

	    // Unlike DownloadUtil, no network-type limit is set here, so the system default of any
	    // network applies.
	    request.setDestinationInExternalPublicDir("Download", "tangjiang.apk");
	    request.setDescription("糖酱");
	    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
	        request.setMimeType("application/vnd.android.package-archive");
	         // 设置为可被媒体扫描器找到
	        request.allowScanningByMediaScanner();
	        // 设置为可见和可管理
	        request.setVisibleInDownloadsUi(true);
	    long downloadId = downloadManager.enqueue(request);

	    SharedPreferences pref = context.getSharedPreferences("TangAPK", Context.MODE_PRIVATE);

	    Editor editor = pref.edit();
	    // commit() writes synchronously on the calling thread; the stored id is what
	    // DownloadManager needs to query or remove this download.
	    editor.putLong("tangID", downloadId).commit();

	}

}
