// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.dialog_service;

import com.emc.d2fs.models.subform_info.SubformInfo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getSubformInfoResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetSubformInfoResponse {

	private List<SubformInfo> subforms;

	public List<SubformInfo> getSubforms() { if (subforms == null) { subforms = new ArrayList<SubformInfo>(); } return subforms; }
}
