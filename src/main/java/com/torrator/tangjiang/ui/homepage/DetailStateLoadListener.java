/*
 * Applies the viewer's own state for a work. On status 200 it records the author as the follow
 * target and hides the follow box when the viewer is that author. It then sets the follow, praise
 * and collect boxes from the response. Any other status shows a fixed toast and finishes the
 * activity.
 */
package com.torrator.tangjiang.ui.homepage;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.model.workDetail.Detail;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;

class DetailStateLoadListener implements Response.Listener<String> {
    final DetailActivity activity;

    DetailStateLoadListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("DetailActivitystate", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            Detail detail = GsonParser.parseDetailData(response).getData();
            this.activity.followTargetId = detail.getUserDTO().getId();
            // When viewer and author match, following oneself is not offered.
            if (this.activity.userId == this.activity.followTargetId) {
                this.activity.followCheckBox.setVisibility(View.GONE);
            } else {
                this.activity.followCheckBox.setVisibility(View.VISIBLE);
            }
            // setChecked runs even when the box is hidden, so it still mirrors isFollowed.
            this.activity.followCheckBox.setChecked(detail.getUserDTO().isFollowed());
            this.activity.praiseCheckBox.setChecked(detail.isPraised());
            this.activity.collectCheckBox.setChecked(detail.isCollected());
            return;
        }
        ToastUtils.showToast(this.activity, "\u8be5\u8bdd\u9898\u5df2\u88ab\u5220\u9664");
        this.activity.finish();
    }
}
