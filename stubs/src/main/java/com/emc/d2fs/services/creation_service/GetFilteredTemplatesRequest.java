// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFilteredTemplatesRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFilteredTemplatesRequest {

	private Context context;
	private String filter;
	private String filterPropName;
	private String id;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
	public String getFilterPropName() { return filterPropName; }
	public void setFilterPropName(String filterPropName) { this.filterPropName = filterPropName; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
