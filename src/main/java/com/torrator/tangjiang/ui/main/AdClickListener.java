/*
 * Routes a tap on the splash advertisement image according to the ad type given at construction.
 * Type 0 only logs. Types 1 and 2 open a detail screen, cancel the splash timers and close the
 * splash activity.
 */
package com.torrator.tangjiang.ui.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torrator.tangjiang.ui.first.ShowDetailActivity;

/**
 * Created by AdLoadListener once per ad response. It reaches the splash activity through the owner
 * listener's activity field.
 */
class AdClickListener implements View.OnClickListener{
	AdClickListener(AdLoadListener listener,int type,String url){
		owner=listener;
		adType=type;
		adUrl=url;
	}
	final AdLoadListener owner;
	/**
	 * Comes from the response's isweb field, which reads as 0 when the field is absent, so an ad
	 * without it is treated as a plain image.
	 */
	final int adType;//0为纯广告（默认），1为APP内广告，2为APP外广告
	final String adUrl;

	@Override
	public void onClick(View v) {
		switch (adType) {
            case 0:
                Log.d(LoadingActivity.TAG, "纯图片，无须跳转");
                break;
            case 1:
				Intent intent = new Intent(owner.activity, ShowDetailActivity.class);
                // For type 1 the ad URL must hold a decimal integer, because it is parsed as the
                // detail id.
                intent.putExtra("id",Integer.parseInt(adUrl));
                intent.putExtra("from",true);
                Log.d("id",adUrl);
				owner.activity.startActivity(intent);
                // The timers are cancelled before finishing so that ProgressTimerTask cannot call
                // startMain afterwards and open a second screen.
                if(owner.activity.progressTask!=null&&owner.activity.countdownTask!=null) {
                    owner.activity.progressTask.cancel();
                    owner.activity.countdownTask.cancel();
                }
                owner.activity.finish();
				break;
            case 2:
                // For type 2 the URL is passed on unchanged, and AddsDetailActivity checks whether
                // it is a network URL before loading it.
                Intent intent1 =new Intent(owner.activity, AddsDetailActivity.class);
                intent1.putExtra("adurl", adUrl);
                owner.activity.startActivity(intent1);
                if(owner.activity.progressTask!=null&&owner.activity.countdownTask!=null) {
                    owner.activity.progressTask.cancel();
                    owner.activity.countdownTask.cancel();
                }
                owner.activity.finish();
                break;
        }
	}
}
