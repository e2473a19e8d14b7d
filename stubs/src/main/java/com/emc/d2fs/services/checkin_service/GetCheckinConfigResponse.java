// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.checkin_service;

import com.emc.d2fs.models.checkin_config.CheckinConfig;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getCheckinConfigResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetCheckinConfigResponse {

	private CheckinConfig checkinConfig;

	public CheckinConfig getCheckinConfig() { return checkinConfig; }
	public void setCheckinConfig(CheckinConfig checkinConfig) { this.checkinConfig = checkinConfig; }
}
