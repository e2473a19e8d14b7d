// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.reference_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "addReferenceRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddReferenceRequest {

	private Context context;
	private String id;
	private Context targetContext;
	private String targetFolderId;
	private String bindingRule;
	private String bindingValue;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Context getTargetContext() { return targetContext; }
	public void setTargetContext(Context targetContext) { this.targetContext = targetContext; }
	public String getTargetFolderId() { return targetFolderId; }
	public void setTargetFolderId(String targetFolderId) { this.targetFolderId = targetFolderId; }
	public String getBindingRule() { return bindingRule; }
	public void setBindingRule(String bindingRule) { this.bindingRule = bindingRule; }
	public String getBindingValue() { return bindingValue; }
	public void setBindingValue(String bindingValue) { this.bindingValue = bindingValue; }
}
