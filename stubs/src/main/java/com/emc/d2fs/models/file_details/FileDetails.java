// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.file_details;

import com.emc.d2fs.models.attribute.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class FileDetails implements Serializable {

	private Attribute fileInfo;
	private List<String> downloadUrls;

	public Attribute getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(Attribute fileInfo) {
		this.fileInfo = fileInfo;
	}

	@XmlElement
	public List<String> getDownloadUrls() {
		if (downloadUrls == null) {
			downloadUrls = new ArrayList<String>();
		}
		return downloadUrls;
	}
}
