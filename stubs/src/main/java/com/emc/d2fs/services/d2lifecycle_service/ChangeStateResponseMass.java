// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2lifecycle_service;

import com.emc.d2fs.models.lifecycle.LifeCycleResult;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "changeStateResponseMass")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangeStateResponseMass {

	private List<LifeCycleResult> result;

	public List<LifeCycleResult> getResult() { if (result == null) { result = new ArrayList<LifeCycleResult>(); } return result; }
}
