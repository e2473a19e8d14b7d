// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.utils;

import com.emc.d2fs.models.context.Context;

public class TimeZoneUtil {

	private TimeZoneUtil() {
	}

	/**
	 * Older browsers give only the offset of their time zone (minutes ahead of UTC), not its id: then sets the id
	 * to the custom id of that offset, "GMT+hh:mm" or "GMT-hh:mm".
	 */
	public static void updateClientTimeZoneIdForOlderBrowsers(Context context) {
		String id = context.getClientTimeZoneId();
		if (id == null || id.trim().isEmpty()) {
			int offset = context.getClientTimeZoneOffset();
			int minutes = Math.abs(offset);
			context.setClientTimeZoneId("GMT" + (offset < 0 ? "-" : "+") + twoDigits(minutes / 60) + ":" + twoDigits(minutes % 60));
		}
	}

	private static String twoDigits(int n) {
		return (n < 10 ? "0" : "") + n;
	}
}
