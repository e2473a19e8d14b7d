package com.emc.x3.client.js;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsDate;

/**
 * This object contains file attributes and file functions for getting metadata
 * of the file.
 * 
 */
public class JsFile extends JavaScriptObject {

	/**
	 * Overlay constructor. Instances are wrapped JavaScript objects, never created with new.
	 */
	protected JsFile() {
	}

	/**
	 * Returns name of the file.
	 */
	public final native String getName() /*-{
		return this.name;
	}-*/;

	/**
	 * Returns the mime type of the file.
	 */
	public final native String getType() /*-{
		return this.type;
	}-*/;

	/**
	 * Returns last modified date of the file.
	 */
	public final native JsDate getLastModifiedDate() /*-{
		return this.lastModifiedDate;
	}-*/;

	/**
	 * Returns size of the file in number string.
	 */
	public final native String getSizeAsString() /*-{
		return this.size;
	}-*/;
	
	/**
	 * Returns size of the file in bytes.
	 */
	public static long getSize(JsFile file) {
		// The JavaScript size property comes through typed as a String.
		String value = file.getSizeAsString();

		// Null or "undefined" (any case) gives 0. Otherwise the text is parsed, e.g. "2048" gives
		// 2048L. Non-numeric text throws NumberFormatException.
		return (null != value && (!value.equalsIgnoreCase("Undefined"))) ? Long.parseLong(value) : 0;
	}
}
