// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_method_service;

import com.emc.d2fs.models.method_result.MethodResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "executeMethodResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecuteMethodResponse {

	private MethodResult methodResult;

	public MethodResult getMethodResult() { return methodResult; }
	public void setMethodResult(MethodResult methodResult) { this.methodResult = methodResult; }
}
