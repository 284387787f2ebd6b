/*
 * Receives a token through the StringCallback and stores it in preferences under the "user" key,
 * using the detail activity as the context for the write.
 */
package com.torrator.tangjiang.ui.homepage;

import com.torrator.tangjiang.request.StringCallback;
import com.torrator.tangjiang.util.PrefsUtils;

class DetailLikeTokenSaver implements StringCallback {
    final DetailActivity activity;

    DetailLikeTokenSaver(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(this.activity, "user", token);
    }
}
