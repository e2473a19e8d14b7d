// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_linked_document_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLinksCountResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLinksCountResponse {

	private Integer count;

	public Integer getCount() { return count; }
	public void setCount(Integer count) { this.count = count; }
}
