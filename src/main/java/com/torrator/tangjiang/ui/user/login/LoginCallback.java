/*
 * Handles the server's answer to a login request from the login screen. The status code in the
 * body picks the path. 200 stores the returned user in preferences and closes the screen, and 403
 * shows the update dialog with the raw body. Any other code is reported as a wrong password, and a
 * network failure shows the timeout string.
 */
package com.torrator.tangjiang.ui.user.login;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.UpdateUtil;

class LoginCallback extends ResultHandler {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String s) {

        Log.i("LoginActivity", s);
        // The user data is parsed only after a 200 status, so an error body is never read as a
        // user.
        if (GsonParser.parseBaseData(s).getStatusCode() == 200) {
            User user = GsonParser.parseUserData(s).getData();
            // Saved under the "user" preferences name with true as the last flag, the same call
            // the register and reset handlers make.
            PrefsUtils.saveUserInfo(activity, "user", user.getId(),
                    user.getLoginName(), user.getHeadImgUrl(), user.getSex(), user.getNickname(), user.getStatus(),
                    user.getUserType(), user.getMajorStr(), user.getCollegeStr(), user.getFollowCount(), user.getFollowedCount(),
                    user.getWorkCount(), user.getLevel(), user.getPoint(), user.isSigned(), true);
            Log.d("sign",user.isSigned()+"");
            ToastUtils.showToast(activity, "登录成功");
            activity.finish();
        }else if (GsonParser.parseBaseData(s).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, s);
        }
        else {
            ToastUtils.showToast(activity, "密码错误，请检查");
        }
    }

    @Override
    protected void onError(VolleyError error) {

        ToastUtils.showToast(activity,R.string.timeout);

    }
}
