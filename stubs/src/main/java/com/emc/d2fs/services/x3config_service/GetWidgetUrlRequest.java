// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getWidgetUrlRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetWidgetUrlRequest {

	private Context context;
	private String widgetId;
	private String id;
	private String url;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getWidgetId() { return widgetId; }
	public void setWidgetId(String widgetId) { this.widgetId = widgetId; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
