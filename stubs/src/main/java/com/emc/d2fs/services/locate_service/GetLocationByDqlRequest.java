// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.locate_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getLocationByDqlRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetLocationByDqlRequest {

	private Context context;
	private String dql;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getDql() { return dql; }
	public void setDql(String dql) { this.dql = dql; }
}
