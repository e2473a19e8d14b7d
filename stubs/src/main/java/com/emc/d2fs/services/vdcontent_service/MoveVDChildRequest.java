// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.vdcontent_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "moveVDChildRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class MoveVDChildRequest {

	private Context context;
	private String srcParentId;
	private String tgtParentId;
	private String moveId;
	private String moveNum;
	private String toNum;
	private List<Attribute> attributes;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getSrcParentId() { return srcParentId; }
	public void setSrcParentId(String srcParentId) { this.srcParentId = srcParentId; }
	public String getTgtParentId() { return tgtParentId; }
	public void setTgtParentId(String tgtParentId) { this.tgtParentId = tgtParentId; }
	public String getMoveId() { return moveId; }
	public void setMoveId(String moveId) { this.moveId = moveId; }
	public String getMoveNum() { return moveNum; }
	public void setMoveNum(String moveNum) { this.moveNum = moveNum; }
	public String getToNum() { return toNum; }
	public void setToNum(String toNum) { this.toNum = toNum; }
	public List<Attribute> getAttributes() { if (attributes == null) { attributes = new ArrayList<Attribute>(); } return attributes; }
}
