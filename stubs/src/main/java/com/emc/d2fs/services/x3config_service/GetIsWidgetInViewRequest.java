// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getIsWidgetInViewRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetIsWidgetInViewRequest {

	private Context context;
	private String space;
	private String widget;
	private int index;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getSpace() { return space; }
	public void setSpace(String space) { this.space = space; }
	public String getWidget() { return widget; }
	public void setWidget(String widget) { this.widget = widget; }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}
