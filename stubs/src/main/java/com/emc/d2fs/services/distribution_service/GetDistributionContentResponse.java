// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.distribution_service;

import com.emc.d2fs.models.node.Node;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDistributionContentResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDistributionContentResponse {

	private List<Node> nodes;

	public List<Node> getNodes() { if (nodes == null) { nodes = new ArrayList<Node>(); } return nodes; }
}
