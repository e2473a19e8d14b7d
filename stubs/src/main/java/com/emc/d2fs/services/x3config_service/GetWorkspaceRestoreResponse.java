// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getWorkspaceRestoreResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetWorkspaceRestoreResponse {

	private boolean workspaceRestore;

	public boolean isWorkspaceRestore() { return workspaceRestore; }
	public void setWorkspaceRestore(boolean workspaceRestore) { this.workspaceRestore = workspaceRestore; }
}
