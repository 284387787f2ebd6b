/*
 * Volley error callback for a MyPraiseActivity page load: it hides the loading image, ends the
 * pull-to-refresh indicator and shows the retry layout, leaving pageIndex as it was.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// 加载失败时显示重试
class PraiseLoadErrorListener implements Response.ErrorListener {
	final MyPraiseActivity activity;

	PraiseLoadErrorListener(MyPraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingImage.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		activity.retryLayout.setVisibility(View.VISIBLE);
	}
}
