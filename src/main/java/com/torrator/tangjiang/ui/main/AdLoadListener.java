/*
 * Parses the ad response, sets the splash activity's hasAd flag, loads the ad image and attaches
 * the click routing. The flag only matters if this runs before the 3000 ms MSG_AD message. A
 * response that arrives later leaves hasAd false, and the splash screen moves to the main screen
 * without showing the ad.
 */
package com.torrator.tangjiang.ui.main;

import android.util.Log;

import com.android.volley.Response;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.util.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class AdLoadListener implements Response.Listener<String>{
	AdLoadListener(LoadingActivity act){
		activity=act;
	}
	final LoadingActivity activity;

	@Override
	public void onResponse(String response) {
		Log.d(LoadingActivity.TAG, response);
		// The status code is read from the response body, not from HTTP. Any value other than 200
		// clears the flag.
		if (GsonParser.parseBaseData(response).getStatusCode() == 200) {//返回的数据有广告。
			try {
				JSONObject res = new JSONObject(response);
				JSONObject data = res.getJSONObject("data");
				String imgUrl = data.optString("imgsrc");
				final String url = data.optString("adurl");
				final int type = data.optInt("isweb");
				// optString gives an empty string for a missing key and the text "null" for a JSON
				// null, so both count as no ad.
				if (imgUrl!=null&&!"null".equals(imgUrl)&&!"".equals(imgUrl)) {
					//设置有广告标志
					activity.hasAd=true;
					ImageDisplayHelper.displayPlain(activity,imgUrl,activity.adImage);
				}else {
					//设置为没有广告标志
					activity.hasAd=false;
				}
				// The click listener is attached even when there is no ad, but the image only
				// becomes visible when hasAd is true.
				activity.adImage.setOnClickListener(new AdClickListener(this,type,url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
			//设置为没有广告标志
			activity.hasAd=false;
		}
	}
}
