// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_taxonomy_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getImportTaxonomyUrlRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetImportTaxonomyUrlRequest {

	private String baseUrl;
	private Context context;
	private String objectId;
	private String separator;
	private boolean overwrite;

	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getSeparator() { return separator; }
	public void setSeparator(String separator) { this.separator = separator; }
	public boolean isOverwrite() { return overwrite; }
	public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
}
