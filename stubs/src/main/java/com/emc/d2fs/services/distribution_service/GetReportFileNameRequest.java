// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.distribution_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getReportFileNameRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetReportFileNameRequest {

	private Context context;
	private String trackerId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getTrackerId() { return trackerId; }
	public void setTrackerId(String trackerId) { this.trackerId = trackerId; }
}
