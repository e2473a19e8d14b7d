// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.annotation_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getContentIdAndNativeAnnotationIdsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetContentIdAndNativeAnnotationIdsResponse {

	private List<String> ids;

	public List<String> getIds() { if (ids == null) { ids = new ArrayList<String>(); } return ids; }
}
