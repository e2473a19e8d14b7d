// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.move_service;

import com.emc.d2fs.models.attribute.Attribute;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pasteFolderStructureResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class PasteFolderStructureResponse {

	private List<Attribute> attributes;

	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
