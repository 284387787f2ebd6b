/*
 * Stops an AnimationDrawable when one is given; a null argument is quietly ignored.
 */
package com.torrator.tangjiang.util;

import android.graphics.drawable.AnimationDrawable;

public class AnimationDrawableUtil {
	
	/**
	 * 关闭AnimationDrawable动画效果
	 * @param ad AnimationDrawable
	 */
	public static void stopAnimation(AnimationDrawable ad){
		if(ad != null){
			ad.stop();
		}
	}
}
