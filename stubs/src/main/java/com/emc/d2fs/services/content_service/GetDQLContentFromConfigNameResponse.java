// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.item.DocItems;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDQLContentFromConfigNameResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDQLContentFromConfigNameResponse {

	private DocItems docItems;

	public DocItems getDocItems() { return docItems; }
	public void setDocItems(DocItems docItems) { this.docItems = docItems; }
}
