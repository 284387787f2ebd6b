/*
 * Fills the user fragment from the profile response and stores the same data in the "user"
 * preferences. On status 200 it sets the text fields and counters, enables or disables signing,
 * loads the head image and wires its click to the detail screen. A 401 sends the user to login and
 * a 403 shows the update dialog. The status is parsed again for each branch that is checked.
 */
package com.torrator.tangjiang.ui.user;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.TextViewUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;
import com.torrator.tangjiang.request.ResultHandler;

class UserInfoListener extends ResultHandler {
    final UserFragment fragment;

    UserInfoListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String response) {
        Log.i("UserFragment", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            User user = GsonParser.parseUserData(response).getData();
            // The listener keeps this parsed user, so a tap opens the head URL from this response
            // even if a later one changes it.
            fragment.headImage.setOnClickListener(new HeadImageClickListener(this, user));
            TextViewUtil.setTextIfNotNull(fragment.collegeText, user.getCollegeStr());
            TextViewUtil.setTextIfNotNull(fragment.nicknameText, user.getNickname());
            fragment.scoreText.setText("" + user.getPoint());
            fragment.workCountText.setText("" + user.getWorkCount());
            fragment.attentionCountText.setText("" + user.getFollowCount());
            fragment.fansCountText.setText("" + user.getFollowedCount());
            // Signing is enabled only when the server reports the user as not yet signed today's
            // check-in.
            if (user.isSigned()) {
                fragment.signButton.setEnabled(false);
            } else {
                fragment.signButton.setEnabled(true);
            }
            // With a null URL, the head image and headUrl keep their previous values.
            if (user.getHeadImgUrl() != null) {
                fragment.headUrl = user.getHeadImgUrl();
                if (user.getHeadImgUrl() != null) {
                    // Absolute URLs start with "http" or "Http" and are used as they are. Any
                    // other value is treated as a server path, so "/img/a.png" becomes
                    // AppConfig.baseUrl + "/img/a.png".
                    if (user.getHeadImgUrl().startsWith("http") || user.getHeadImgUrl().startsWith("Http")) {
                        ImageDisplayHelper.displayHeadWhite(fragment.getActivity(), user.getHeadImgUrl(), fragment.headImage);
                    } else {
                        ImageDisplayHelper.displayHeadWhite(fragment.getActivity(), AppConfig.baseUrl + user.getHeadImgUrl(), fragment.headImage);
                    }
                }
            }

            // This also runs when the head URL is null, so the stored head URL can be null. The
            // final true is passed along with the other fields.
            PrefsUtils.saveUserInfo(fragment.getActivity(), "user", user.getId(), user.getLoginName(),
                    user.getHeadImgUrl(), user.getSex(), user.getNickname(), user.getStatus(), user.getUserType(),
                    user.getMajorStr(), user.getCollegeStr(), user.getFollowCount(), user.getFollowedCount(),
                    user.getWorkCount(), user.getLevel(), user.getPoint(), user.isSigned(), true);

        } else if (GsonParser.parseBaseData(response).getStatusCode() == 401) {
            // Status 401 shows the timeout message and opens LoginActivity without closing the
            // fragment's screen.
            ToastUtils.showToast(fragment.getActivity(), R.string.timeout);
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {
            // Status 403 shows the update dialog with the raw response. The false passed here
            // differs from the true that the version check passes.
            UpdateUtil.showUpdateDialog(fragment.getActivity(), false, response);
        }
    }

    /**
     * Network errors are ignored, and the fragment keeps whatever it showed before.
     */
    @Override
    protected void onError(VolleyError error) {

    }
}
