// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.utils;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

	private ArrayUtils() {
	}

	/** The values separated by separator (a null value counts as empty); null for a null array. */
	public static String join(String[] values, String separator) {
		return values != null ? join(Arrays.asList(values), separator) : null;
	}

	/** The values separated by separator (a null value counts as empty); null for a null list. */
	public static String join(List<String> values, String separator) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			if (values.get(i) != null) {
				sb.append(values.get(i));
			}
		}
		return sb.toString();
	}
}
