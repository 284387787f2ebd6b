/*
 * Fills the profile header of RecommendDetailActivity from a user-detail response. On status 200
 * it parses the User and shows its nickname, college, follower count, head image and follow state.
 * It also makes the head image open the full image view. Status 403 shows the update dialog, and
 * other codes only hide the loading view.
 */
package com.torrator.tangjiang.ui.work;

import android.view.View;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.TextViewUtil;
import com.torrator.tangjiang.util.UpdateUtil;

class UserDetailResponseListener implements com.android.volley.Response.Listener<String> {

    final RecommendDetailActivity activity;

    UserDetailResponseListener(RecommendDetailActivity recommendDetailActivity) {
        activity = recommendDetailActivity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.loadingView.getVisibility() == View.VISIBLE) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            User user = GsonParser.parseUserData(response).getData();
            bindUser(user);
            // A new click listener is set on each successful response, so it always holds the
            // latest user.
            activity.headImage.setOnClickListener(new HeadImageClickListener(this, user));
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, response);
        }
    }

    private void bindUser(User user) {
        TextViewUtil.setTextIfNotNull(activity.nicknameText,user.getNickname());
        TextViewUtil.setTextIfNotNull(activity.collegeText,user.getCollegeStr());
        // Adding "" makes a String, so setText does not treat the count as a resource id.
        activity.fansText.setText(user.getFollowedCount() + "");
        // With a null URL no image is loaded, so whatever headImage already shows stays. Relative
        // paths get the IMAGE_BASE_URL prefix, as in DarenAdapter.
        if (user.getHeadImgUrl() != null) {
            if (!user.getHeadImgUrl().startsWith("http")
                    && !user.getHeadImgUrl().startsWith("Http")) {
                ImageDisplayHelper.displayHeadWhite(activity, AppConfig.IMAGE_BASE_URL + user.getHeadImgUrl(), activity.headImage);
            } else {
                ImageDisplayHelper.displayHeadWhite(activity, user.getHeadImgUrl(), activity.headImage);
            }
        }
        activity.followCheck.setChecked(user.isFollowed());
    }

}
