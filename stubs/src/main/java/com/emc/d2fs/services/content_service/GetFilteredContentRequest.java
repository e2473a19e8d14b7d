// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFilteredContentRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFilteredContentRequest {

	private Context context;
	private String id;
	private String contentTypeName;
	private String viewMode;
	private String checkChildren;
	private String filter;
	private String filterPropName;
	private String locateId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getContentTypeName() { return contentTypeName; }
	public void setContentTypeName(String contentTypeName) { this.contentTypeName = contentTypeName; }
	public String getViewMode() { return viewMode; }
	public void setViewMode(String viewMode) { this.viewMode = viewMode; }
	public String getCheckChildren() { return checkChildren; }
	public void setCheckChildren(String checkChildren) { this.checkChildren = checkChildren; }
	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
	public String getFilterPropName() { return filterPropName; }
	public void setFilterPropName(String filterPropName) { this.filterPropName = filterPropName; }
	public String getLocateId() { return locateId; }
	public void setLocateId(String locateId) { this.locateId = locateId; }
}
