/*
 * Holds one clipboard entry: the operation, a content id, the selected ids and the source
 * container uid, plus a reference flag that is set after construction.
 */
package com.emc.x3.client.modules.commons.clipboard;

import com.emc.d2fs.utils.ArrayUtils;

public class ClipboardBean {

	private String operation;
	private String contentId;
	private String[] value;
	private String containerUid;
	private boolean containsReference;


	public ClipboardBean(String uid, String op, String c, String[] v) {
		containerUid = uid;
		operation = op;
		// A null content id is stored as an empty string, so getContentId never returns null.
		contentId = c != null ? c : "";
		value = v;
		containsReference=false;
	}

	public String getOperation() {
		return operation;
	}

	public String getContentId() {
		return contentId;
	}

	public String[] getValue() {
		return value;
	}

	public String getStringValue() {
		return ArrayUtils.join(value, "\u00ac");
	}

	public String getContainerUid() {
		return containerUid;
	}

	public boolean isContainsReference() {
		return containsReference;
	}

	public void setContainsReference(boolean containsReference) {
		this.containsReference = containsReference;
	}
	
}
