/*
 * Runs once when the app process starts and sets up the app-wide libraries before any screen uses
 * them: the xUtils framework, the social share/login SDK with keys for three platforms and its
 * Weibo callback address, JPush push messaging, and the shared Volley helper.
 */
package com.torrator.tangjiang.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.util.VolleyHelper;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		// The base Application setup runs first, so each library below receives a fully created
		// context.
		super.onCreate();
		
		//初始化xUtils3框架
		x.Ext.init(this);
		
	    //QQ的appId和appKey
		PlatformConfig.setQQZone(AppConfig.qqAppId, AppConfig.qqAppKey);
	    //微信的appId和appSecret
		PlatformConfig.setWeixin(AppConfig.weixinAppId, AppConfig.weixinAppSecret);
	    //新浪微博的appKey和appSecret
		PlatformConfig.setSinaWeibo(AppConfig.weiboAppKey, AppConfig.weiboAppSecret);
	    //新浪微博授权的回调URL
		Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

        //初始化JPush
        JPushInterface.init(this);

        //初始化Volley
        VolleyHelper.init(this.getApplicationContext());
    }
}
