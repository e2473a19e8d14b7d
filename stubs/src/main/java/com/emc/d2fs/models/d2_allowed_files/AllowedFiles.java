// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.d2_allowed_files;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AllowedFiles implements Serializable {

	private List<String> fileEndings;
	private Long maxUploadfileSize;
	private boolean allowNoExtension;
	private boolean isWhitelist;

	@XmlElement
	public List<String> getFileEndings() {
		if (fileEndings == null) {
			fileEndings = new ArrayList<String>();
		}
		return fileEndings;
	}

	public Long getMaxUploadfileSize() {
		return maxUploadfileSize;
	}

	public void setMaxUploadfileSize(Long maxUploadfileSize) {
		this.maxUploadfileSize = maxUploadfileSize;
	}

	public boolean isAllowNoExtension() {
		return allowNoExtension;
	}

	public void setAllowNoExtension(boolean allowNoExtension) {
		this.allowNoExtension = allowNoExtension;
	}

	public boolean isIsWhitelist() {
		return isWhitelist;
	}

	public void setIsWhitelist(boolean isWhitelist) {
		this.isWhitelist = isWhitelist;
	}
}
