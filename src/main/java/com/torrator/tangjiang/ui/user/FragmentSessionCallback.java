/*
 * Writes a token passed to onToken into the "user" preferences, using the fragment's host activity
 * as the context.
 */
package com.torrator.tangjiang.ui.user;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class FragmentSessionCallback implements StringCallback {
    final UserFragment fragment;

    FragmentSessionCallback(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(fragment.getActivity(), "user", token);
    }
}
