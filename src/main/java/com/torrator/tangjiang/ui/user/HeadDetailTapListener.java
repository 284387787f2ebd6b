/*
 * Hooks PhotoView's tap callback so that a tap on the displayed head image dismisses
 * HeadDetailActivity.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

class HeadDetailTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	
	final HeadDetailActivity owner;
	
	HeadDetailTapListener(HeadDetailActivity owner) {
		this.owner = owner;
	}

	// 点击图片时关闭页面
	@Override
	public void onViewTap(View view, float x, float y) {
		owner.finish();
	}

}
