// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.repository_service;

import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cleanupSearchDataRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class CleanupSearchDataRequest {

	private Context context;
	private List<Context> contexts;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public List<Context> getContexts() { if (contexts == null) { contexts = new ArrayList<Context>(); } return contexts; }
}
