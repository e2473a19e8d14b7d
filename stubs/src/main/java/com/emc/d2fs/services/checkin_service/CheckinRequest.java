// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.checkin_service;

import com.emc.d2fs.models.checkin_parameters.CheckinParameters;
import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "checkinRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class CheckinRequest {

	private Context context;
	private CheckinParameters checkinParameters;
	private String id;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public CheckinParameters getCheckinParameters() { return checkinParameters; }
	public void setCheckinParameters(CheckinParameters checkinParameters) { this.checkinParameters = checkinParameters; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
