// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExtractDcoumentPropertyRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExtractDcoumentPropertyRequest {

	private Context context;
	private String configName;
	private String objectId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
}
