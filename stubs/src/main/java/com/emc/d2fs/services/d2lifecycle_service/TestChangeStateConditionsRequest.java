// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2lifecycle_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "testChangeStateConditionsRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestChangeStateConditionsRequest {

	private Context context;
	private String id;
	private String targetState;
	private String event;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTargetState() { return targetState; }
	public void setTargetState(String targetState) { this.targetState = targetState; }
	public String getEvent() { return event; }
	public void setEvent(String event) { this.event = event; }
}
