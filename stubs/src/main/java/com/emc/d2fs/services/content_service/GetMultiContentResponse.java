// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.content_service;

import com.emc.d2fs.models.item.DocItems;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getMultiContentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetMultiContentResponse {

	private List<DocItems> docItems;

	public List<DocItems> getDocItems() { if (docItems == null) { docItems = new ArrayList<DocItems>(); } return docItems; }
}
