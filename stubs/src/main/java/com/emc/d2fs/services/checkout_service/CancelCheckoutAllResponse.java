// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.checkout_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cancelCheckoutAllResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class CancelCheckoutAllResponse {

	private boolean done;

	public boolean isDone() { return done; }
	public void setDone(boolean done) { this.done = done; }
}
