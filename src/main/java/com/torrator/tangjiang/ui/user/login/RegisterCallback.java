/*
 * Handles the answer to the login that follows a registration. On a 200 status it stores the
 * returned user under "user". It then opens RegisterMoreActivity with the login name, the id kept
 * from registration and the typed password, and closes the register screen. Other statuses do
 * nothing, and a network error shows the timeout string.
 */
package com.torrator.tangjiang.ui.user.login;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;

 class RegisterCallback extends ResultHandler {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String s) {
        Log.i("RegisterActivity", s);

        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
            User user = GsonParser.parseUserData(s).getData();
            PrefsUtils.saveUserInfo(activity, "user", user.getId(),
                    user.getLoginName(), user.getHeadImgUrl(), user.getSex(), user.getNickname(), user.getStatus(),
                    user.getUserType(), user.getMajorStr(), user.getCollegeStr(), user.getFollowCount(), user.getFollowedCount(),
                    user.getWorkCount(), user.getLevel(), user.getPoint(), user.isSigned(), true);
            Intent intent = new Intent(activity, RegisterMoreActivity.class);
            intent.putExtra("loginName", user.getLoginName());
            // The id comes from the register screen's field, which RegisterCodeListener sets when
            // the code check succeeds, not from this login's user.
            intent.putExtra("userId", activity.registeredUserId);
            // The password is read again from the input field at this moment.
            intent.putExtra("password", activity.passwordInput.getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }

    }

    @Override
    protected void onError(VolleyError error) {

        ToastUtils.showToast(activity, R.string.timeout);

    }
}
