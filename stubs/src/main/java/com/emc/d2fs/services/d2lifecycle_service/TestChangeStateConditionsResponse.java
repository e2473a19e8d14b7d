// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2lifecycle_service;

import com.emc.d2fs.models.lifecycle.LifeCycleResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "testChangeStateConditionsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestChangeStateConditionsResponse {

	private LifeCycleResult result;

	public LifeCycleResult getResult() { return result; }
	public void setResult(LifeCycleResult result) { this.result = result; }
}
