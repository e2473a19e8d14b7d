// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "setPortalMenuPositionResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class SetPortalMenuPositionResponse {

	private boolean result;

	public boolean isResult() { return result; }
	public void setResult(boolean result) { this.result = result; }
}
