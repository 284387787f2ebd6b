/*
 * Turns epoch-millisecond timestamps into relative Chinese phrases or formatted dates. timeAgo and
 * formatDateTimeOrNull both use formatTime for older times, which formats in the default time
 * zone.
 */
package com.torrator.tangjiang.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	public static String timeAgo(long millis) {
		long now = System.currentTimeMillis();
		long duration = now - millis;
		// The units are checked in order: 26 hours ago gives days 1 and returns 1天前, 90 minutes
		// gives hours 1, and under a minute gives 刚刚.
		long days = duration / (24 * 3600000);
		long hours = (duration / 3600000) % 24;
		long minites = (duration / 60000) % 60;
		if (days != 0) {
			if (days > 30) {
				return formatTime(millis, "yyyy-MM-dd");
			}
			return days + "天前";
		}
		if (hours != 0) {
			return hours + "小时前";
		} else if (minites > 0) {
			return minites + "分钟前";
		} else {
			return "刚刚";
		}
	}

	public static String formatDateTimeOrNull(long time) {
		long now = System.currentTimeMillis();
		long duration = now - time;
		long days = duration / (24 * 3600000);
		// Returns null when the time is less than 24 hours away from now.
		if (days != 0) {
			return formatTime(time, "yyyy-MM-dd HH:mm");
		}
		return null;
	}

	public static String formatTime(long millis, String format) {
		DateFormat sdf = new SimpleDateFormat(format);
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(millis);
		Date date = ca.getTime();
		return sdf.format(date);
	}
}
