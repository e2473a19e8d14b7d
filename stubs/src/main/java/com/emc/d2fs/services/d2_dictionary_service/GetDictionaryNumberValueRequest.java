// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_dictionary_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getDictionaryNumberValueRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDictionaryNumberValueRequest {

	private Context context;
	private String objectId;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
}
