// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.rendition_service;

import com.emc.d2fs.models.rendition_result.RemoveRenditionResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "removeRenditionResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class RemoveRenditionResponse {

	private RemoveRenditionResult removeRenditionResult;

	public RemoveRenditionResult getRemoveRenditionResult() { return removeRenditionResult; }
	public void setRemoveRenditionResult(RemoveRenditionResult removeRenditionResult) { this.removeRenditionResult = removeRenditionResult; }
}
