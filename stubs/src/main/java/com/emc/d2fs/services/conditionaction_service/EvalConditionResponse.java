// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.conditionaction_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "evalConditionResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class EvalConditionResponse {

	private boolean valid;

	public boolean isValid() { return valid; }
	public void setValid(boolean valid) { this.valid = valid; }
}
