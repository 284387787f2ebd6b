/*
 * Token callback for ETicketDetailActivity that stores each token it receives through PrefsUtils
 * under the "user" name.
 */
package com.torrator.tangjiang.ui.first;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class ETicketDetailUserSaveListener implements StringCallback {

    final ETicketDetailActivity activity;

    ETicketDetailUserSaveListener(ETicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(String tokenCode) {
        PrefsUtils.saveToken(activity, "user", tokenCode);
    }

}
