// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.annotation_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "testComparisonDirectionRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestComparisonDirectionRequest {

	private Context context;
	private String fromId;
	private String toId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getFromId() { return fromId; }
	public void setFromId(String fromId) { this.fromId = fromId; }
	public String getToId() { return toId; }
	public void setToId(String toId) { this.toId = toId; }
}
