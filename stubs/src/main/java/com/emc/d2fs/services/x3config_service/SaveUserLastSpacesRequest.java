// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "saveUserLastSpacesRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class SaveUserLastSpacesRequest {

	private Context context;
	private List<String> spaceXmlContent;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<String> getSpaceXmlContent() { if (spaceXmlContent == null) { spaceXmlContent = new ArrayList<String>(); } return spaceXmlContent; }
}
