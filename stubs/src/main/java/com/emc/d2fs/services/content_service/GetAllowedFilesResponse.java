// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.d2_allowed_files.AllowedFiles;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAllowedFilesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAllowedFilesResponse {

	private AllowedFiles allowedFiles;

	public AllowedFiles getAllowedFiles() { return allowedFiles; }
	public void setAllowedFiles(AllowedFiles allowedFiles) { this.allowedFiles = allowedFiles; }
}
