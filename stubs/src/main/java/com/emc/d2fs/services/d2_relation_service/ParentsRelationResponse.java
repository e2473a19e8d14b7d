// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_relation_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "parentsRelationResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ParentsRelationResponse {

	private List<String> parentRelations;

	public List<String> getParentRelations() { if (parentRelations == null) { parentRelations = new ArrayList<String>(); } return parentRelations; }
}
