// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import com.emc.d2fs.models.server_info.ServerInfo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDefaultDfsServerInfoResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDefaultDfsServerInfoResponse {

	private ServerInfo serverInfo;

	public ServerInfo getServerInfo() { return serverInfo; }
	public void setServerInfo(ServerInfo serverInfo) { this.serverInfo = serverInfo; }
}
