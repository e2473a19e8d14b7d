// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.locate_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLocationByNameRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLocationByNameRequest {

	private Context context;
	private String objectName;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
}
