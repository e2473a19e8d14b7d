// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hasAnyAttachmentsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class HasAnyAttachmentsResponse {

	private boolean attachments;

	public boolean isAttachments() { return attachments; }
	public void setAttachments(boolean attachments) { this.attachments = attachments; }
}
