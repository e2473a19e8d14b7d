// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_content_assist.X3ContentAssist;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getContentAssistResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetContentAssistResponse {

	private X3ContentAssist x3ContentAssist;

	public X3ContentAssist getX3ContentAssist() { return x3ContentAssist; }
	public void setX3ContentAssist(X3ContentAssist x3ContentAssist) { this.x3ContentAssist = x3ContentAssist; }
}
