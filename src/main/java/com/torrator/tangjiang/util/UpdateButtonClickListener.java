/*
 * Click handler for the update dialog's button: it toasts a waiting message, detaches itself so
 * repeated taps cannot queue extra downloads and starts the APK download. It then closes the
 * dialog unless the status code is 403, which keeps the dialog open.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;

final class UpdateButtonClickListener implements View.OnClickListener {
	final Context context;
	final android.support.v7.app.AlertDialog dialog;
	final Button button;
	final String downloadUrl;
	final int statusCode;
	UpdateButtonClickListener(Context context, android.support.v7.app.AlertDialog dialog, Button button, String downloadUrl, int statusCode){
		this.context = context;
		this.dialog = dialog;
		this.button = button;
		this.downloadUrl = downloadUrl;
		this.statusCode = statusCode;
	}
	@Override
	public void onClick(View view) {
		ToastUtils.showToast(context, "正在为您下载最新版本,请稍候");
		if (dialog != null) {
			button.setOnClickListener(null);
			UpdateUtil.downloadApk(downloadUrl, context);
			if(statusCode != 403){
				dialog.dismiss();
			}
		}
	}
}
