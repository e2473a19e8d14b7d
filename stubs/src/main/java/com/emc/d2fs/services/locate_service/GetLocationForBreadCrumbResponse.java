// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.locate_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLocationForBreadCrumbResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLocationForBreadCrumbResponse {

	private String pathInfos;

	public String getPathInfos() { return pathInfos; }
	public void setPathInfos(String pathInfos) { this.pathInfos = pathInfos; }
}
