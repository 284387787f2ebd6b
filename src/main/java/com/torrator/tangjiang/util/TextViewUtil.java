/*
 * Sets a TextView's text only when the new value is non-null; otherwise the previous text stays.
 */
package com.torrator.tangjiang.util;

import android.widget.TextView;

public class TextViewUtil {

	/**
	 * 如果text内容不为null，则设置给textView，否则，不做任何操作
	 * @param textView
	 * @param text
	 */
	public static void setTextIfNotNull(TextView textView, String text){
		if(text != null){ 
			textView.setText(text);
		}
	}
}
