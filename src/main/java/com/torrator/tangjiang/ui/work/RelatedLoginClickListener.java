/*
 * Opens the login screen when the fragment's login prompt is tapped. On resume the fragment may
 * then load its list from the new token.
 */
package com.torrator.tangjiang.ui.work;

import android.content.Intent;
import android.view.View;

import com.torrator.tangjiang.ui.user.login.LoginActivity;

class RelatedLoginClickListener implements View.OnClickListener {
    final RelatedFragment fragment;

    RelatedLoginClickListener(RelatedFragment relatedFragment) {
        fragment = relatedFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
