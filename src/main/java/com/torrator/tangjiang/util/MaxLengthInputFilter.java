/*
 * Limits text input by display width rather than char count: visible ASCII and halfwidth katakana
 * count as one unit, every other char as two. On each edit it works out the width left after
 * removing the replaced range. It then blocks the insert with a toast, keeps only the leading
 * chars that fit, or lets the text through unchanged.
 */
package com.torrator.tangjiang.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthInputFilter extends InputFilter.LengthFilter {

	private Context context;
	private String message;
	private int maxLength;
	private OnLimitListener listener;

	public MaxLengthInputFilter(int max, Context context, String message) {
		super(max);
		this.maxLength = max;
		this.context = context;
		this.message = message;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String destStr = dest.subSequence(dstart, dend).toString();
		int destTxtLen = getCharLength(dest.toString());
		int destStrLen = getCharLength(destStr);
		int sourceStrLen = getCharLength(source.subSequence(start, end)
				.toString());
		// This is the width of the text that will remain once dstart..dend is replaced, so a
		// replacement is not counted twice.
		destTxtLen = destTxtLen - destStrLen;
		int avaiStrLen = maxLength - destTxtLen;
		if (avaiStrLen <= 0) {
			if (listener != null)
				listener.onLimitReached();
			ToastUtils.showToast(context, message);
			return "";
		}
		// For example, with 3 units left and source "ab中", a and b bring sum to 2 and 中 makes it 4
		// > 3, so "ab" is returned.
		if (avaiStrLen < sourceStrLen) {
			int sum = 0;
			for (int i = start; i <= end; i++) {
				char ch = source.charAt(i);
				if (isDoubleWidthChar(ch)) {
					sum += 2;
				} else {
					sum++;
				}
				if (sum > avaiStrLen) {
					if (listener != null)
						listener.onLimitReached();
					return source.subSequence(start, i);
				}
			}
		}
		// Returning null tells the framework to accept the source as typed.
		return null;
	}

	public void setListener(OnLimitListener listener) {
		this.listener = listener;
	}

	public static interface OnLimitListener {
		void onLimitReached();
	}

	public static boolean isEmpty(String string) {
		return string == null || "".equals(string);
	}

	public static int getCharLength(String str) {
		if (isEmpty(str))
			return 0;

		int len = str.length();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (isDoubleWidthChar(ch))
				len += 1;
		}
		return len;
	}

	public static int getWideCharCount(String str) {
		if (isEmpty(str))
			return 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (isDoubleWidthChar(ch))
				count += 1;
		}
		return count;
	}

	/**
	 * 可见ASCII字符(32-127)和半角片假名以外的字符按两个字符宽度计算
	 * 
	 * @param ch
	 * @return
	 */
	public static boolean isDoubleWidthChar(char ch) {
		return !((ch >= 32 && ch <= 127) || (ch >= '\uFF61' && ch <= '\uFF9F'));
	}

}
