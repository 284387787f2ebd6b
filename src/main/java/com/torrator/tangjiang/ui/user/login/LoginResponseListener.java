/*
 * Handles the server's reply to a login made from RegisterMoreActivity. It parses the body into
 * user data, and only when the status code is 200 does it store the profile in the "user"
 * preferences, show a success toast and close the activity. Any other status code leaves the
 * screen open and shows no message.
 */
package com.torrator.tangjiang.ui.user.login;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.user.UserData;
import com.torrator.tangjiang.request.ResultHandler;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.util.ToastUtils;

class LoginResponseListener extends ResultHandler{

    /**
     * Serves as the context for the preference write and the toast, and is the activity closed
     * after a successful login.
     */
    final RegisterMoreActivity activity;

    LoginResponseListener(RegisterMoreActivity activity){
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response) {
        Log.i("MyProductionActivity", response);

        UserData userData = GsonParser.parseUserData(response);
        if(userData.getStatusCode() == 200){
            User userInfo = userData.getData();
            // Copies the profile getters into the "user" preferences, followed by a trailing true
            // flag. The argument order must match the parameter order of PrefsUtils.saveUserInfo,
            // because each value is passed by position.
            PrefsUtils.saveUserInfo(activity,"user", userInfo.getId(), userInfo.getLoginName(),
                    userInfo.getHeadImgUrl(), userInfo.getSex(),
                    userInfo.getNickname(), userInfo.getStatus(),
                    userInfo.getUserType(), userInfo.getMajor(),
                    userInfo.getCollege(), userInfo.getFollowCount(), userInfo.getFollowedCount(),
                    userInfo.getWorkCount(), userInfo.getLevel(), userInfo.getPoint(),
                    userInfo.isSigned(), true);
            ToastUtils.showToast(activity, "登录成功");
            // Closes the activity only after the profile is stored and the toast is queued.
            activity.finish();
        }
    }

    @Override
    protected void onError(VolleyError error) {

    }
}
