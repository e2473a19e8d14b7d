// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_relation_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "childrenIdResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChildrenIdResponse {

	private List<String> childrenId;

	public List<String> getChildrenId() { if (childrenId == null) { childrenId = new ArrayList<String>(); } return childrenId; }
}
