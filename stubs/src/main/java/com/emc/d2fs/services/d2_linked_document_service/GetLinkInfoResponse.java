// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_linked_document_service;

import com.emc.d2fs.models.link_info.LinkInfo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLinkInfoResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLinkInfoResponse {

	private List<LinkInfo> linkInfo;

	public List<LinkInfo> getLinkInfo() { if (linkInfo == null) { linkInfo = new ArrayList<LinkInfo>(); } return linkInfo; }
}
