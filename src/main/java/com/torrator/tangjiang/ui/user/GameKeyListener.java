/*
 * Lets the hardware back key walk back through the game WebView's history, acting on key release.
 * Returning true consumes the key; returning false passes it on to default handling.
 */
package com.torrator.tangjiang.ui.user;

import android.view.KeyEvent;
import android.view.View;

class GameKeyListener implements View.OnKeyListener{

	final GameActivity owner;
	
	GameKeyListener(GameActivity owner) {
		this.owner = owner;
	}
	
	 @Override  
     public boolean onKey(View v, int keyCode, KeyEvent event) {  
         if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK) && owner.webView.canGoBack()) {  
        	 owner.webView.goBack();  
             return true;  
         }  
         return false;  
     }  
}
