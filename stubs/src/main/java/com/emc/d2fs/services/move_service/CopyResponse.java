// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.move_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "copyResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class CopyResponse {

	private String oids;

	public String getOids() { return oids; }
	public void setOids(String oids) { this.oids = oids; }
}
