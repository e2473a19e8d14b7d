// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import com.emc.d2fs.models.node.Node;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getVDContentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetVDContentResponse {

	private Node node;

	public Node getNode() { return node; }
	public void setNode(Node node) { this.node = node; }
}
