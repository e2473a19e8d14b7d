package com.emc.x3.shared.utils;

import java.util.logging.Logger;

/**
 * Messages that HtmlUtils sends to the WSCTF client over its web socket.
 */
public final class MessageUtils {

	private static final Logger LOG = Logger.getLogger(MessageUtils.class.getName());

	private MessageUtils() {
	}

	/** The text sent for a message: its id, then its data where there is any. */
	public static String getMessage(String messageID, String data) {
		return data == null || data.isEmpty() ? messageID : messageID + ":" + data;
	}

	public static void log(String message) {
		LOG.warning(message);
	}
}
