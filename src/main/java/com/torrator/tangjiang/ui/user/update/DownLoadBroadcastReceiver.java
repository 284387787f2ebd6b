/*
 * Reacts to a download-complete broadcast. When the finished download's id matches the one saved
 * under "tangID" in the "TangAPK" preferences, it opens the downloaded file with the package
 * installer.
 */
package com.torrator.tangjiang.ui.user.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver{

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		//获取下载完成的ID
		long completeDownLoadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID,-1);
		//获取当前Tang下载的ID
		SharedPreferences preferences = context.getSharedPreferences("TangAPK", Context.MODE_PRIVATE);
		// The two defaults differ, -1 for a missing extra and 0 for no saved id, so missing values
		// on both sides never match each other.
		long currentTangID = preferences.getLong("tangID", 0);
		if (currentTangID == completeDownLoadId) {
			//自动安装 Uri
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent install= new Intent(Intent.ACTION_VIEW);
			Uri downLoadUri = downloadManager.getUriForDownloadedFile(currentTangID);
			// null when the download failed or was cancelled: there is nothing to install
			if (downLoadUri == null) {
				return;
			}
			install.setDataAndType(downLoadUri, "application/" +
					"vnd.android.package-archive");
			// Needed because the activity is started from a receiver's context, which has no task
			// of its own.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}

}
