// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "replaceVDChildRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReplaceVDChildRequest {

	private Context context;
	private String vdocId;
	private int childIndex;
	private String newDocId;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getVdocId() { return vdocId; }
	public void setVdocId(String vdocId) { this.vdocId = vdocId; }
	public int getChildIndex() { return childIndex; }
	public void setChildIndex(int childIndex) { this.childIndex = childIndex; }
	public String getNewDocId() { return newDocId; }
	public void setNewDocId(String newDocId) { this.newDocId = newDocId; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
