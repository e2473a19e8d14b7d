// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.thumbnails_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getThumbnailUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetThumbnailUrlsResponse {

	private List<String> url;

	public List<String> getUrl() { if (url == null) { url = new ArrayList<String>(); } return url; }
}
