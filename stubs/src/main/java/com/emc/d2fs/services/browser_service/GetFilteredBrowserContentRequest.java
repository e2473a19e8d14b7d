// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.browser_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFilteredBrowserContentRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFilteredBrowserContentRequest {

	private Context context;
	private String id;
	private String contentTypeName;
	private String checkChildren;
	private String locateId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getContentTypeName() { return contentTypeName; }
	public void setContentTypeName(String contentTypeName) { this.contentTypeName = contentTypeName; }
	public String getCheckChildren() { return checkChildren; }
	public void setCheckChildren(String checkChildren) { this.checkChildren = checkChildren; }
	public String getLocateId() { return locateId; }
	public void setLocateId(String locateId) { this.locateId = locateId; }
}
