// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getCheckinUrlsRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetCheckinUrlsRequest {

	private Context context;
	private String objectId;
	private String eventName;
	private String formatName;
	private String configName;
	private String pageNumber;
	private String pageModifier;
	private String linkId;
	private String baseUrl;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getEventName() { return eventName; }
	public void setEventName(String eventName) { this.eventName = eventName; }
	public String getFormatName() { return formatName; }
	public void setFormatName(String formatName) { this.formatName = formatName; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public String getPageNumber() { return pageNumber; }
	public void setPageNumber(String pageNumber) { this.pageNumber = pageNumber; }
	public String getPageModifier() { return pageModifier; }
	public void setPageModifier(String pageModifier) { this.pageModifier = pageModifier; }
	public String getLinkId() { return linkId; }
	public void setLinkId(String linkId) { this.linkId = linkId; }
	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
