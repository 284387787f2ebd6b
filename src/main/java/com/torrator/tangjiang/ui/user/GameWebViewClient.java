/*
 * Links under the apk prefix go to DownloadUtil, and all other links load in this same WebView.
 * Returning true keeps the system from handling the link itself.
 */
package com.torrator.tangjiang.ui.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrator.tangjiang.util.DownloadUtil;
import com.torrator.tangjiang.util.ToastUtils;

import java.net.URLDecoder;

class GameWebViewClient extends WebViewClient{

	final GameActivity owner;
	
	GameWebViewClient(GameActivity owner) {
		this.owner = owner;
	}
	
	 @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url) {
		 // apk 链接交给下载器，其余链接在当前 WebView 中打开
		 if(url.startsWith("http://games.example/source/union/apk/")){
			 // The name is the text between the last slash and the last dot, URL-decoded, so a
			 // link ending in /My%20Game.apk is announced and saved as "My Game".
			 String apkname = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));  
			 ToastUtils.showToast(owner, "正在为您下载-" + URLDecoder.decode(apkname));
			 DownloadUtil.enqueueNamedApkDownload(url,owner, URLDecoder.decode(apkname));
		 }else{
			 view.loadUrl(url);  
		 }
		 return true;
	 }
}
