/*
 * Token callback for OrderDetailActivity that stores each received token through PrefsUtils under
 * the "user" name.
 */
package com.torrator.tangjiang.ui.first;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class OrderDetailUserSaveListener implements StringCallback {

    final OrderDetailActivity activity;

    OrderDetailUserSaveListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String tokenCode) {
        PrefsUtils.saveToken(activity, "user", tokenCode);
    }

}
