// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.export_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExportTicketRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExportTicketRequest {

	private String baseUrl;
	private Context context;
	private List<String> ticketIds;

	public String getBaseUrl() { return baseUrl; }
	public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<String> getTicketIds() { if (ticketIds == null) { ticketIds = new ArrayList<String>(); } return ticketIds; }
}
