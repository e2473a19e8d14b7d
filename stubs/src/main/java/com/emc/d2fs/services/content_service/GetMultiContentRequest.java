// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getMultiContentRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetMultiContentRequest {

	private List<Context> contexts;
	private String contentTypeName;
	private String viewMode;

	public List<Context> getContexts() { if (contexts == null) { contexts = new ArrayList<Context>(); } return contexts; }
	public String getContentTypeName() { return contentTypeName; }
	public void setContentTypeName(String contentTypeName) { this.contentTypeName = contentTypeName; }
	public String getViewMode() { return viewMode; }
	public void setViewMode(String viewMode) { this.viewMode = viewMode; }
}
