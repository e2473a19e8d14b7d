// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_dictionary_service;

import com.emc.d2fs.models.context.Context;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dictionaryExportRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class DictionaryExportRequest {

	private Context context;
	private String dictionaryName;
	private String format;
	private String separator;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getDictionaryName() { return dictionaryName; }
	public void setDictionaryName(String dictionaryName) { this.dictionaryName = dictionaryName; }
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public String getSeparator() { return separator; }
	public void setSeparator(String separator) { this.separator = separator; }
}
