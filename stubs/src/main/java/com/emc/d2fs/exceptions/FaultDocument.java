// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.exceptions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Detail of a SOAP fault sent by D2FS: the reason, the target (the simple name of the exception class) and the stack
 * trace, one base64 Java-serialized StackTraceElement per detail.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FaultDocument {

	private String reason;
	private String target;
	private List<String> details;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public List<String> getDetails() {
		if (details == null) {
			details = new ArrayList<String>();
		}
		return details;
	}
}
