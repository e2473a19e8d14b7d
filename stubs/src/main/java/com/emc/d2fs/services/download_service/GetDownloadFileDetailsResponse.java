// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.file_details.FileDetails;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDownloadFileDetailsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDownloadFileDetailsResponse {

	private List<FileDetails> fileDetails;

	public List<FileDetails> getFileDetails() { if (fileDetails == null) { fileDetails = new ArrayList<FileDetails>(); } return fileDetails; }
}
