// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.move_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "copyRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class CopyRequest {

	private Context context;
	private String targetId;
	private String childIds;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
	public String getChildIds() { return childIds; }
	public void setChildIds(String childIds) { this.childIds = childIds; }
}
