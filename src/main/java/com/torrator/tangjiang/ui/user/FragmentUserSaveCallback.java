/*
 * Implements onToken by saving the received token under the "user" preferences, with the
 * fragment's current activity as context.
 */
package com.torrator.tangjiang.ui.user;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class FragmentUserSaveCallback implements StringCallback {
    final UserFragment fragment;

    FragmentUserSaveCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(fragment.getActivity(), "user", token);
    }

}
