package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.google.gwt.http.client.URL;

import java.util.List;

public class AttributeURLUtils extends AttributeUtils {
	/**
	 * Takes a list of attributes and converts them into a URL query parameter string.
	 * 
	 * @param attributes
	 *            a list of attributes
	 * 
	 * @return the URL query parameter string.
	 */
	public static String convertAttributesToUrlQuery(List<Attribute> attributes) {
		// Names are appended unencoded and only values pass through encodePathSegment. Example:
		// [a="x y", b="1"] gives "a=x%20y&b=1".
		StringBuilder sb = new StringBuilder();
		for (Attribute attribute : attributes) {
			String paramName = attribute.getName();
			String paramValue = attribute.getValue();
			sb.append(paramName).append("=");
			sb.append(URL.encodePathSegment(paramValue)).append("&");
		}
		if (!attributes.isEmpty()) {
			// Drops the trailing "&". An empty list yields "", with nothing to trim.
			sb.setLength(sb.length() - "&".length());
		}
		return sb.toString();
	}
}
