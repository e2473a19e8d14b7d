// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_relation_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "destroyRelationResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class DestroyRelationResponse {

	private boolean success;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
}
