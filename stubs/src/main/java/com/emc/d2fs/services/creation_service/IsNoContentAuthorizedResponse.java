// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "isNoContentAuthorizedResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class IsNoContentAuthorizedResponse {

	private boolean noContent;

	public boolean isNoContent() { return noContent; }
	public void setNoContent(boolean noContent) { this.noContent = noContent; }
}
