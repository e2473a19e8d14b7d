// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.downloadobjecturls_info.DownloadobjectInfo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getObjectsDownloadUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetObjectsDownloadUrlsResponse {

	private List<DownloadobjectInfo> downloadobjectInfo;

	public List<DownloadobjectInfo> getDownloadobjectInfo() { if (downloadobjectInfo == null) { downloadobjectInfo = new ArrayList<DownloadobjectInfo>(); } return downloadobjectInfo; }
}
