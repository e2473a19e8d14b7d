// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "insertVDInheritedComponentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class InsertVDInheritedComponentResponse {

	private String success;

	public String getSuccess() { return success; }
	public void setSuccess(String success) { this.success = success; }
}
