// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDialogForOperationRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDialogForOperationRequest {

	private Context context;
	private String parentId;
	private String childId;
	private String operation;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getChildId() { return childId; }
	public void setChildId(String childId) { this.childId = childId; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
