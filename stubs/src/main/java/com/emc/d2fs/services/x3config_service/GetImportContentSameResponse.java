// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getImportContentSameResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetImportContentSameResponse {

	private boolean same;

	public boolean isSame() { return same; }
	public void setSame(boolean same) { this.same = same; }
}
