// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.command_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "isCommandAllowedResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class IsCommandAllowedResponse {

	private boolean commandAllowed;

	public boolean isCommandAllowed() { return commandAllowed; }
	public void setCommandAllowed(boolean commandAllowed) { this.commandAllowed = commandAllowed; }
}
