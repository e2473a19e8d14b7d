// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getWidgetUrlResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetWidgetUrlResponse {

	private String resolvedUrl;

	public String getResolvedUrl() { return resolvedUrl; }
	public void setResolvedUrl(String resolvedUrl) { this.resolvedUrl = resolvedUrl; }
}
