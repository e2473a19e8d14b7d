// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.destroy_service;

import com.emc.d2fs.models.destroyresult.Destroyresult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "destroyAllResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class DestroyAllResponse {

	private Destroyresult destroyresult;

	public Destroyresult getDestroyresult() { return destroyresult; }
	public void setDestroyresult(Destroyresult destroyresult) { this.destroyresult = destroyresult; }
}
