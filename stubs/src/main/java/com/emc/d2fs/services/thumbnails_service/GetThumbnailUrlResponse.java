// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.thumbnails_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getThumbnailUrlResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetThumbnailUrlResponse {

	private String url;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
