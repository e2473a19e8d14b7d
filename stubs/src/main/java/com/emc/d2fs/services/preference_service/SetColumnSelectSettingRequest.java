// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.preference_service;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.option.Option;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "setColumnSelectSettingRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class SetColumnSelectSettingRequest {

	private Context context;
	private String colType;
	@XmlElement(name = "default")
	private boolean _default;
	private List<Option> options;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getColType() { return colType; }
	public void setColType(String colType) { this.colType = colType; }
	public boolean isDefault() { return _default; }
	public void setDefault(boolean _default) { this._default = _default; }
	public List<Option> getOptions() { if (options == null) { options = new ArrayList<Option>(); } return options; }
}
