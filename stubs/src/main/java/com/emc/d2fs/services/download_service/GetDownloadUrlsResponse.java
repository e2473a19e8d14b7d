// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDownloadUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDownloadUrlsResponse {

	private List<String> downloadUrls;

	public List<String> getDownloadUrls() { if (downloadUrls == null) { downloadUrls = new ArrayList<String>(); } return downloadUrls; }
}
