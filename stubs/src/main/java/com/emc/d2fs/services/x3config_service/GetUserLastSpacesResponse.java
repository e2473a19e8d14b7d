// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getUserLastSpacesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserLastSpacesResponse {

	private List<String> spaceXmlContent;

	public List<String> getSpaceXmlContent() { if (spaceXmlContent == null) { spaceXmlContent = new ArrayList<String>(); } return spaceXmlContent; }
}
