// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.bravacsr_annotation_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "fetchChangemarkConfigURIResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class FetchChangemarkConfigURIResponse {

	private String changemarkConfigURI;

	public String getChangemarkConfigURI() { return changemarkConfigURI; }
	public void setChangemarkConfigURI(String changemarkConfigURI) { this.changemarkConfigURI = changemarkConfigURI; }
}
