// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_pdfrender_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "queuePdfRenderRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueuePdfRenderRequest {

	private Context context;
	private List<String> ids;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<String> getIds() { if (ids == null) { ids = new ArrayList<String>(); } return ids; }
}
