// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_skin.X3Skin;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDefaultOfflineSkinResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDefaultOfflineSkinResponse {

	private X3Skin skin;

	public X3Skin getSkin() { return skin; }
	public void setSkin(X3Skin skin) { this.skin = skin; }
}
