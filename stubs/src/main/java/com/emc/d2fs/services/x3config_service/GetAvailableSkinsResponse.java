// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_skin.X3Skin;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAvailableSkinsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAvailableSkinsResponse {

	private List<X3Skin> x3Skin;

	public List<X3Skin> getX3Skin() { if (x3Skin == null) { x3Skin = new ArrayList<X3Skin>(); } return x3Skin; }
}
