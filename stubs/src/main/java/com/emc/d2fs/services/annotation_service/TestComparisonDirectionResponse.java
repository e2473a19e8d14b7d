// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.annotation_service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "testComparisonDirectionResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestComparisonDirectionResponse {

	private boolean fromIdNewerThanToId;

	public boolean isFromIdNewerThanToId() { return fromIdNewerThanToId; }
	public void setFromIdNewerThanToId(boolean fromIdNewerThanToId) { this.fromIdNewerThanToId = fromIdNewerThanToId; }
}
