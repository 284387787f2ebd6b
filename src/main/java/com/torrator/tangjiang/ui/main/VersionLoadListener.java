/*
 * Handles the update check response. If the body's status code is 200 and the latest version code
 * is above 210, it shows the update dialog with the raw response. Otherwise it does nothing.
 */
package com.torrator.tangjiang.ui.main;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.UpdateUtil;

class VersionLoadListener implements Response.Listener<String>{
	VersionLoadListener(MainActivity act){
		activity=act;
	}
	final MainActivity activity;

	@Override
	public void onResponse(String response) {
		Log.d(MainActivity.TAG,response);
		try {
			if (GsonParser.parseBaseData(response).getStatusCode() == 200 ) {
				// For example, a latest versionCode of 211 shows the dialog, while 210 or lower
				// does not.
				if (210 < GsonParser.parseUpdateData(response).getData().getVersionCode()){
					UpdateUtil.showUpdateDialog(activity,true,response);
				}
			}
		}catch (JsonSyntaxException e){
			e.printStackTrace();
			//如果返回的不是json字符串就什么都不做
            Log.d(MainActivity.TAG,"返回的不是json字符串");
		}
	}
}
