// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.workflowpreview_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getWorkflowPreviewResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetWorkflowPreviewResponse {

	private String result;

	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
}
