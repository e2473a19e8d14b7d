// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.distribution_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getSignoffParametersRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSignoffParametersRequest {

	private Context context;
	private String configName;
	private String action;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
}
