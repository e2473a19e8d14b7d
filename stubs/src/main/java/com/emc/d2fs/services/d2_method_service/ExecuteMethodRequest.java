// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_method_service;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "executeMethodRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecuteMethodRequest {

	private Context context;
	private String className;
	private List<Attribute> arguments;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public List<Attribute> getArguments() { if (arguments == null) { arguments = new ArrayList<Attribute>(); } return arguments; }
}
