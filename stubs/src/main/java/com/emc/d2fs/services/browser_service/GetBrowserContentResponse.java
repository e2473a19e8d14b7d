// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.browser_service;

import com.emc.d2fs.models.node.Node;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getBrowserContentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetBrowserContentResponse {

	private Node node;

	public Node getNode() { return node; }
	public void setNode(Node node) { this.node = node; }
}
