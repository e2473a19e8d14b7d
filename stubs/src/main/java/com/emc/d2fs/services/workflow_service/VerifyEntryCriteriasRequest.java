// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.workflow_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "verifyEntryCriteriasRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class VerifyEntryCriteriasRequest {

	private Context context;
	private List<String> ids;
	private String config;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<String> getIds() { if (ids == null) { ids = new ArrayList<String>(); } return ids; }
	public String getConfig() { return config; }
	public void setConfig(String config) { this.config = config; }
}
