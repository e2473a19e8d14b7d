// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "setPortalMenuWidthRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class SetPortalMenuWidthRequest {

	private Context context;
	private int portalMenuWidth;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public int getPortalMenuWidth() { return portalMenuWidth; }
	public void setPortalMenuWidth(int portalMenuWidth) { this.portalMenuWidth = portalMenuWidth; }
}
