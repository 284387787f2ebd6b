/*
 * Writes user data, the token, login state, a counter and settings into a SharedPreferences file
 * chosen by name, and into IsFirstUse for the first-use flag. Each method opens its file in
 * private mode and commits its own edit. saveProfile overwrites sex, nickname, major and college,
 * and saveLoginState overwrites isLogin, all of which saveUserInfo also sets, so the latest call
 * wins when they use the same file. clearPrefs removes every key in the named file, including the
 * token when it is stored there.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

	public static void openPrefs(Context context, String prefName) {
		// The returned preferences are discarded, so this call only loads the file by name.
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the whole user record in one edit, so every key is applied together at commit.
	 */
	public static void saveUserInfo(Context context, String prefName,
			int userId, String loginName, String headImgUrl, int sex,
			String nickname, String status, String userType, String major,
			String college, int followCount, int followedCount, int workCount,
			int level, int point, boolean signed, boolean isLogin) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("loginName", loginName);
		editor.putInt("userId", userId);
		editor.putString("headImgUrl", headImgUrl);
		editor.putInt("sex", sex);
		editor.putString("nickname", nickname);
		editor.putString("status", status);
		editor.putString("userType", userType);
		editor.putString("major", major);
		editor.putString("college", college);
		editor.putInt("followCount", followCount);
		editor.putInt("followedCount", followedCount);
		editor.putInt("workCount", workCount);
		editor.putInt("level", level);
		editor.putInt("point", point);
		editor.putBoolean("signed", signed);
		editor.putBoolean("isLogin", isLogin);
		// commit writes to disk on the calling thread before it returns, and its success flag is
		// ignored here.
		editor.commit();
	}

	public static void saveToken(Context context, String prefName, String token) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token", token);
		editor.commit();
	}

	public static void saveLoginState(Context context, String prefName,
			boolean isLogin) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
	}

	/**
	 * Repeated calls replace the previous value stored under sum.
	 */
	public static void saveSum(Context context, String prefName, int sum) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("sum", sum);
		editor.commit();
	}
	
	public static void saveNotifyEnabled(Context context, String prefName,
			boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notify", enabled);
		editor.commit();
	}

	public static void saveProfile(Context context, String prefName, int sex,
			String nickname, String major, String college) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("sex", sex);
		editor.putString("major", major);
		editor.putString("college", college);
		editor.putString("nickname", nickname);
		editor.commit();
	}

	/**
	 * Always writes to the fixed "IsFirstUse" file, under the given key.
	 */
	public static void saveFirstUseFlag(Context context, String key,
			boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences("IsFirstUse",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, flag);
		editor.commit();
	}

	/**
	 * Empties only the named file; IsFirstUse is left untouched unless that name is passed.
	 */
	public static void clearPrefs(Context context, String prefName) {
		SharedPreferences prefs = context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

}
