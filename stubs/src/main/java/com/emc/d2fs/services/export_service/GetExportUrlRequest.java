// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.export_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExportUrlRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExportUrlRequest {

	private String baseUrl;
	private Context context;
	private String id;
	private String contentType;
	private String columnType;
	private String exportType;

	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public String getColumnType() { return columnType; }
	public void setColumnType(String columnType) { this.columnType = columnType; }
	public String getExportType() { return exportType; }
	public void setExportType(String exportType) { this.exportType = exportType; }
}
