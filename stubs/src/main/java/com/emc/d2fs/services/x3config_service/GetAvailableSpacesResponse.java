// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_space.X3Space;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAvailableSpacesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAvailableSpacesResponse {

	private List<X3Space> x3Space;

	public List<X3Space> getX3Space() { if (x3Space == null) { x3Space = new ArrayList<X3Space>(); } return x3Space; }
}
