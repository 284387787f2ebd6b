/*
 * Handles the sign-in response. On status 200 it disables the sign button, shows a toast and
 * raises the displayed score locally.
 */
package com.torrator.tangjiang.ui.user;

import android.util.Log;

import com.android.volley.VolleyError;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.request.ResultHandler;

class SignInListener extends ResultHandler {
    final UserFragment fragment;

    SignInListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String response) {
        Log.d("UserFragment", response);
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            fragment.signButton.setEnabled(false);
            ToastUtils.showToast(fragment.getActivity(), "签到成功");
            // The score is taken from the text view, not from the server, so a shown "12" becomes
            // "14". Integer.parseInt throws if the text is not a plain integer.
            fragment.scoreText.setText("" + (Integer.parseInt(fragment.scoreText.getText().toString()) + 2));
        }
    }

    /**
     * Request errors are ignored, so the button and the score stay as they were.
     */
    @Override
    protected void onError(VolleyError error) {

    }
}
