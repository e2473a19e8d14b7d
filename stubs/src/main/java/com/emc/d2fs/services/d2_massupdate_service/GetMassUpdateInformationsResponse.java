// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_massupdate_service;

import com.emc.d2fs.models.massupdateinformations.MassUpdateInformations;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getMassUpdateInformationsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetMassUpdateInformationsResponse {

	private MassUpdateInformations massupdateinformations;

	public MassUpdateInformations getMassupdateinformations() { return massupdateinformations; }
	public void setMassupdateinformations(MassUpdateInformations massupdateinformations) { this.massupdateinformations = massupdateinformations; }
}
