// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getUIMaxSizeRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetUIMaxSizeRequest {

	private Context context;
	private String configName;
	private String mode;
	private String inheritedId;
	private String contentId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public String getMode() { return mode; }
	public void setMode(String mode) { this.mode = mode; }
	public String getInheritedId() { return inheritedId; }
	public void setInheritedId(String inheritedId) { this.inheritedId = inheritedId; }
	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }
}
