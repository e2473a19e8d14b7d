// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.annotation_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getUserNativeAnnotationCheckoutIdsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUserNativeAnnotationCheckoutIdsResponse {

	private List<String> userCheckoutAnnotationIds;

	public List<String> getUserCheckoutAnnotationIds() { if (userCheckoutAnnotationIds == null) { userCheckoutAnnotationIds = new ArrayList<String>(); } return userCheckoutAnnotationIds; }
}
