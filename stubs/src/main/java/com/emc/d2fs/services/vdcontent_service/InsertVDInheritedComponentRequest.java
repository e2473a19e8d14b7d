// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "insertVDInheritedComponentRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class InsertVDInheritedComponentRequest {

	private Context context;
	private String srcVdId;
	private String vdTemplateName;
	private String inheritedComponentId;
	private boolean overrideExistingComponent;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getSrcVdId() { return srcVdId; }
	public void setSrcVdId(String srcVdId) { this.srcVdId = srcVdId; }
	public String getVdTemplateName() { return vdTemplateName; }
	public void setVdTemplateName(String vdTemplateName) { this.vdTemplateName = vdTemplateName; }
	public String getInheritedComponentId() { return inheritedComponentId; }
	public void setInheritedComponentId(String inheritedComponentId) { this.inheritedComponentId = inheritedComponentId; }
	public boolean isOverrideExistingComponent() { return overrideExistingComponent; }
	public void setOverrideExistingComponent(boolean overrideExistingComponent) { this.overrideExistingComponent = overrideExistingComponent; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
