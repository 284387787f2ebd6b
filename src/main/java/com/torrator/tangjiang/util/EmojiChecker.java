/*
 * Walks the text one Unicode code point at a time and reports whether any of them falls in the
 * ranges isEmoji lists. Null text counts as having none.
 */
package com.torrator.tangjiang.util;

public class EmojiChecker {

	/**
	 * 判断文字里是否有表情符号（服务器不收表情）
	 * @param text 输入的文字
	 * @return 有表情符号时为 true
	 */
	public static boolean containsEmoji(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); ) {
			int codePoint = text.codePointAt(i);
			if (isEmoji(codePoint)) {
				return true;
			}
			// Stepping by charCount keeps surrogate pairs whole: U+1F600 takes two chars, so i
			// advances by 2.
			i += Character.charCount(codePoint);
		}
		return false;
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、图形符号、旗帜
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（⌚⏰ 等）
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、星形
				|| codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3; // 表情连接符、变体选择符、键帽
	}
}
