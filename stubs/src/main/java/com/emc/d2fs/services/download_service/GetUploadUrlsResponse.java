// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getUploadUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUploadUrlsResponse {

	private List<String> uploadUrls;

	public List<String> getUploadUrls() { if (uploadUrls == null) { uploadUrls = new ArrayList<String>(); } return uploadUrls; }
}
