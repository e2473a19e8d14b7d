// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getImportStructureUrlsRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetImportStructureUrlsRequest {

	private Context context;
	private String masterId;
	private String folderPath;
	private String structureConfigName;
	private String baseUrl;
	private String contentId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getMasterId() { return masterId; }
	public void setMasterId(String masterId) { this.masterId = masterId; }
	public String getFolderPath() { return folderPath; }
	public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
	public String getStructureConfigName() { return structureConfigName; }
	public void setStructureConfigName(String structureConfigName) { this.structureConfigName = structureConfigName; }
	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }
}
