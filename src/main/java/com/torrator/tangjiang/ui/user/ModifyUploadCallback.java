/*
 * Handles the xUtils head-image upload and chains it into the profile update. A 200 reply stores
 * the attachment path in owner.headImgUrl, shows a non-cancelable progress dialog and calls
 * submitProfile. An error dismisses any open dialog and shows a network toast.
 */
package com.torrator.tangjiang.ui.user;

import android.app.ProgressDialog;
import android.util.Log;

import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;

import org.xutils.common.Callback;

/**
 * xUtils回调
 */

class ModifyUploadCallback implements Callback.CommonCallback<String> {
	final ModifyMyMsgActivity owner;

	ModifyUploadCallback(ModifyMyMsgActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// The dialog is only created on success, so it can still be null here.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		ToastUtils.showToast(owner, "网络连接超时，请检查您的网络！");
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(final String response) {

		Log.d("ModifyMyMsgActivity", response);
		// Any other status code leaves the screen unchanged.
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
			owner.headImgUrl = GsonParser.parsePublishData(response).getData().getAttachmentPath();

			owner.progressDialog = new ProgressDialog(owner);
			owner.progressDialog.setMessage("正在努力呢，不要太心急哦！");
			owner.progressDialog.setCancelable(false);
			owner.progressDialog.show();
			owner.submitProfile();
		} 
	}

}
