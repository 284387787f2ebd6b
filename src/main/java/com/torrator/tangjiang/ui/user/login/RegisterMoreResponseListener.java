/*
 * Handles the answer to the extra-details submission. Whatever the answer, it first asks the
 * screen to log in silently. A 200 status then shows a success toast. A 403 status builds a
 * non-cancelable dialog from the update_apk layout, and its button downloads the URL given in the
 * answer.
 */
package com.torrator.tangjiang.ui.user.login;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;

 class RegisterMoreResponseListener implements Response.Listener<String> {
    final RegisterMoreActivity activity;

    RegisterMoreResponseListener(RegisterMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        Log.d("MyProductionActivity", s);
        // the login goes after the update's answer, so its user info holds the details and its close
        // of the screen cancels no update on its way
        activity.loginSilently();
        if (GsonParser.parseMessage(s).getStatusCode() == 200) {
            ToastUtils.showToast(activity, "信息提交成功");
            return;
        } else if (GsonParser.parseMessage(s).getStatusCode() == 403) {

            // A 403 body carries update data, and its download URL is handed to the button's click
            // listener.
            String url = GsonParser.parseUpdateData(s).getData().getDownloadUrl();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View view = activity.getLayoutInflater().inflate(R.layout.update_apk, null);
            Button updateApk = (Button) view.findViewById(R.id.update_apk_button);
            updateApk.setOnClickListener(new UpdateApkClickListener(this, url));
            builder.setView(view);
            // Because the dialog is not cancelable, back or an outside tap leaves it open.
            builder.setCancelable(false);
            // Kept on the screen so UpdateApkClickListener can dismiss it.
            activity.updateDialog = builder.create();
            activity.updateDialog.show();

        }
    }

}
