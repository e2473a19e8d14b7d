// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.preference_service;

import com.emc.d2fs.models.preference.Preference;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getPreferenceResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetPreferenceResponse {

	private Preference preference;

	public Preference getPreference() { return preference; }
	public void setPreference(Preference preference) { this.preference = preference; }
}
