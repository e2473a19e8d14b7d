// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExtractUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExtractUrlsResponse {

	private List<String> extractUrls;

	public List<String> getExtractUrls() { if (extractUrls == null) { extractUrls = new ArrayList<String>(); } return extractUrls; }
}
