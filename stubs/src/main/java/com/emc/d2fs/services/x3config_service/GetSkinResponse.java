// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_skin.X3Skin;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getSkinResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSkinResponse {

	private X3Skin x3Skin;

	public X3Skin getX3Skin() { return x3Skin; }
	public void setX3Skin(X3Skin x3Skin) { this.x3Skin = x3Skin; }
}
