package com.emc.x3.client.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * This object contains file attributes and file functions for getting metadata
 * of the file.
 * 
 */
public class JsD2FileItem extends JavaScriptObject {

	/**
	 * GWT overlay types need a protected no-argument constructor. Instances only come from
	 * JavaScript, never from Java code.
	 */
	protected JsD2FileItem() {
	}

	/**
	 * Calls the browser's prefixed webkitGetAsEntry on the wrapped item to get its file system
	 * entry.
	 */
	public final native JsFileSysEntry getEntry() /*-{
		return this.webkitGetAsEntry();
	}-*/;

	/**
	 * Returns null when the item does not hold a file.
	 */
	public final native JsFile getFile() /*-{
		return this.getAsFile();
	}-*/;
}
