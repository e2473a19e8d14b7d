// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.hyperlink_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "setDestinationVersionRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class SetDestinationVersionRequest {

	private Context context;
	private String id;
	private String version;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
