// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_massupdate_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "canDisplayModeDialogRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class CanDisplayModeDialogRequest {

	private Context context;
	private String id;
	private String configName;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
}
