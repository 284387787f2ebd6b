/*
 * Stores a token passed to onToken() in the "user" preferences, where RelatedFragment reads it for
 * its next request.
 */
package com.torrator.tangjiang.ui.work;

import com.torrator.tangjiang.util.PrefsUtils;
import com.torrator.tangjiang.request.StringCallback;

class TokenSaveCallback implements StringCallback {
    final RelatedFragment fragment;

    TokenSaveCallback(RelatedFragment relatedFragment) {
        fragment = relatedFragment;
    }

    @Override
    public void onToken(String token) {
        PrefsUtils.saveToken(fragment.getActivity(), "user", token);
    }
}
