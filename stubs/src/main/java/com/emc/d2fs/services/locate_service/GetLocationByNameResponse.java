// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.locate_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLocationByNameResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLocationByNameResponse {

	private List<String> pathItems;

	public List<String> getPathItems() { if (pathItems == null) { pathItems = new ArrayList<String>(); } return pathItems; }
}
