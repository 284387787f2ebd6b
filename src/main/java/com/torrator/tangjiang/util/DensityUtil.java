package com.torrator.tangjiang.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp 转为像素（四舍五入）
	 * @param context 上下文
	 * @param dpValue dp 值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel. For example, 3dp at density 1.5
		// gives 4.5 + 0.5, which is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
