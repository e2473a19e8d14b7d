// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.acrobat_annotate_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAcrobatAnnotateURLRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAcrobatAnnotateURLRequest {

	private Context context;
	private String id;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
