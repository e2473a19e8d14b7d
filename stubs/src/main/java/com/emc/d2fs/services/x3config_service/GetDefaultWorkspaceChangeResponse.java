// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDefaultWorkspaceChangeResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDefaultWorkspaceChangeResponse {

	private boolean defaultWorkspaceChange;

	public boolean isDefaultWorkspaceChange() { return defaultWorkspaceChange; }
	public void setDefaultWorkspaceChange(boolean defaultWorkspaceChange) { this.defaultWorkspaceChange = defaultWorkspaceChange; }
}
