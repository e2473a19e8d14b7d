// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDownloadLocationsRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDownloadLocationsRequest {

	private Context context;
	private String machineName;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getMachineName() { return machineName; }
	public void setMachineName(String machineName) { this.machineName = machineName; }
}
