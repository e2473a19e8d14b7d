// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.export_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExportFolderRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExportFolderRequest {

	private String baseUrl;
	private Context context;
	private String id;
	@XmlElement(name = "native")
	private boolean _native;
	private int maxDocumentUrls;

	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public boolean isNative() { return _native; }
	public void setNative(boolean _native) { this._native = _native; }
	public int getMaxDocumentUrls() { return maxDocumentUrls; }
	public void setMaxDocumentUrls(int maxDocumentUrls) { this.maxDocumentUrls = maxDocumentUrls; }
}
