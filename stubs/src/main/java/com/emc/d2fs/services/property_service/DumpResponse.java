// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.property_service;

import com.emc.d2fs.models.dump.Dump;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dumpResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class DumpResponse {

	private Dump dump;

	public Dump getDump() { return dump; }
	public void setDump(Dump dump) { this.dump = dump; }
}
