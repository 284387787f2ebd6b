/*
 * Back button for the game page: steps back through the WebView history while any remains, and
 * otherwise closes the activity.
 */
package com.torrator.tangjiang.ui.user;

import android.view.View;

class GameBackClickListener implements View.OnClickListener{

	final GameActivity owner;
	
	GameBackClickListener(GameActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            owner.finish();
        }
	}
}
