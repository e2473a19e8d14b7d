// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.hyperlink_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDestinationUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDestinationUrlsResponse {

	private List<String> hyperlinkUrls;

	public List<String> getHyperlinkUrls() { if (hyperlinkUrls == null) { hyperlinkUrls = new ArrayList<String>(); } return hyperlinkUrls; }
}
