/*
 * Stores a token passed to onToken in the "user" preferences, using the address activity as the
 * context.
 */
package com.torrator.tangjiang.ui.user.address;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class AddressSaveCallback implements StringCallback {
    final AddressActivity activity;

    AddressSaveCallback(AddressActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(activity, "user", token);
    }

}
