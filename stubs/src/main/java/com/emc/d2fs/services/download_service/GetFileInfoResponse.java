// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.attribute.Attribute;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFileInfoResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFileInfoResponse {

	private Attribute fileInfo;

	public Attribute getFileInfo() { return fileInfo; }
	public void setFileInfo(Attribute fileInfo) { this.fileInfo = fileInfo; }
}
