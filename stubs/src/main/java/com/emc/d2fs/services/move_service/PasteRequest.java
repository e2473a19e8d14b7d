// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.move_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pasteRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class PasteRequest {

	private Context context;
	private String targetId;
	private String operation;
	private Context sourceContext;
	private String sourceId;
	private String objectIds;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
	public Context getSourceContext() { return sourceContext; }
	public void setSourceContext(Context sourceContext) { this.sourceContext = sourceContext; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getObjectIds() { return objectIds; }
	public void setObjectIds(String objectIds) { this.objectIds = objectIds; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
