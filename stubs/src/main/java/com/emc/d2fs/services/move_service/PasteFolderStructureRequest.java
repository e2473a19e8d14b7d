// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.move_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pasteFolderStructureRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class PasteFolderStructureRequest {

	private Context context;
	private String masterId;
	private String configName;
	private Context sourceContext;
	private String folderId;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getMasterId() { return masterId; }
	public void setMasterId(String masterId) { this.masterId = masterId; }
	public String getConfigName() { return configName; }
	public void setConfigName(String configName) { this.configName = configName; }
	public Context getSourceContext() { return sourceContext; }
	public void setSourceContext(Context sourceContext) { this.sourceContext = sourceContext; }
	public String getFolderId() { return folderId; }
	public void setFolderId(String folderId) { this.folderId = folderId; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
