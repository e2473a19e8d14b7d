// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_space.X3Space;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getSpaceResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSpaceResponse {

	private X3Space x3Space;

	public X3Space getX3Space() { return x3Space; }
	public void setX3Space(X3Space x3Space) { this.x3Space = x3Space; }
}
