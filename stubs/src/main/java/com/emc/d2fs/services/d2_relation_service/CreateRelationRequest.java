// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_relation_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "createRelationRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class CreateRelationRequest {

	private Context context;
	private String relationName;
	private String linkType;
	private String childId;
	private String parentId;
	private String description;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getRelationName() { return relationName; }
	public void setRelationName(String relationName) { this.relationName = relationName; }
	public String getLinkType() { return linkType; }
	public void setLinkType(String linkType) { this.linkType = linkType; }
	public String getChildId() { return childId; }
	public void setChildId(String childId) { this.childId = childId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
