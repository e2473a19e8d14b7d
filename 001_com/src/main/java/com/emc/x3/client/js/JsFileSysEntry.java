package com.emc.x3.client.js;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * This object contains file system entry attributes.
 * 
 */
public class JsFileSysEntry extends JavaScriptObject {

	/**
	 * Overlay constructor, required by GWT. Instances come from JavaScript.
	 */
	protected JsFileSysEntry() {
	}

	public final native String getName() /*-{
		return this.name;
	}-*/;

	/**
	 * Reads the entry's fullPath property, not a relative path.
	 */
	public final native String getPath() /*-{
		return this.fullPath;
	}-*/;

	/**
	 * isDirectory and isFile are read as properties, not called.
	 */
	public final native boolean isDirectory() /*-{
		return this.isDirectory;
	}-*/;

	public final native boolean isFile() /*-{
		return this.isFile;
	}-*/;
}
