// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDownloadLocationsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDownloadLocationsResponse {

	private String locationCheckout;
	private String locationView;

	public String getLocationCheckout() { return locationCheckout; }
	public void setLocationCheckout(String locationCheckout) { this.locationCheckout = locationCheckout; }
	public String getLocationView() { return locationView; }
	public void setLocationView(String locationView) { this.locationView = locationView; }
}
