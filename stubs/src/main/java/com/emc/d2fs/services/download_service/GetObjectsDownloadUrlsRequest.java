// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getObjectsDownloadUrlsRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetObjectsDownloadUrlsRequest {

	private Context context;
	private List<String> objectIds;
	private List<Attribute> attributes;
	private String baseUrl;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<String> getObjectIds() { if (objectIds == null) { objectIds = new ArrayList<String>(); } return objectIds; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
}
