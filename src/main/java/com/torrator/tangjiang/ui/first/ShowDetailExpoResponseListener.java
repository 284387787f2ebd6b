/*
 * Handles the expo detail reply for ShowDetailActivity. Any reply hides the loading layer. On
 * status 200 the parsed Expo is stored on the activity; its title, description and poster URL
 * become the share fields, and its id becomes workId. setupFragments and bindExpo then run with
 * that Expo. Status 403 opens the update dialog.
 */
package com.torrator.tangjiang.ui.first;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class ShowDetailExpoResponseListener implements Response.Listener<String> {

    final ShowDetailActivity activity;

    ShowDetailExpoResponseListener(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String returnString) {

        Log.d("ShowDetailActivity", returnString);

        if (activity.loadingLayout.getVisibility() == View.VISIBLE) {
            activity.loadingLayout.setVisibility(View.INVISIBLE);
        }

        if (GsonParser.parseBaseData(returnString).getStatusCode() == 200) {

            //获得后台传递来的展览信息
            Expo expo = GsonParser.parseExpoDetail(returnString).getData();

            activity.expo = expo;
            // Concatenating with "" turns the sale price into a String for the log call, printing
            // "null" if the value is null.
            Log.d("ShowDetailActivity", expo.getSalePrice()+"");
            activity.shareTitle = expo.getTitle();
            activity.shareText = expo.getDescription();
            activity.shareImageUrl = expo.getPosterUrl();
            activity.workId = expo.getId();
            activity.setupFragments(expo);
            activity.bindExpo(expo);
        } else if (GsonParser.parseBaseData(returnString).getStatusCode() == 403) {
            UpdateUtil.showUpdateDialog(activity, false, returnString);
        }
    }
}
