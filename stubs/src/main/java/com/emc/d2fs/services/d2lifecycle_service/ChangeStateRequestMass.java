// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2lifecycle_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "changeStateRequestMass")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangeStateRequestMass {

	private Context context;
	private String id;
	private String targetState;
	private String event;
	private String operation;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTargetState() { return targetState; }
	public void setTargetState(String targetState) { this.targetState = targetState; }
	public String getEvent() { return event; }
	public void setEvent(String event) { this.event = event; }
	public String getOperation() { return operation; }
	public void setOperation(String operation) { this.operation = operation; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
