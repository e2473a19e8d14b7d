// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.preference_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getColumnSrcSettingRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetColumnSrcSettingRequest {

	private Context context;
	private String colType;
	private String typeName;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getColType() { return colType; }
	public void setColType(String colType) { this.colType = colType; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
}
