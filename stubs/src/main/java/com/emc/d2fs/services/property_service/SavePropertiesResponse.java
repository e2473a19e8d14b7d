// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.property_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "savePropertiesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class SavePropertiesResponse {

	private String xmlContent;

	public String getXmlContent() { return xmlContent; }
	public void setXmlContent(String xmlContent) { this.xmlContent = xmlContent; }
}
