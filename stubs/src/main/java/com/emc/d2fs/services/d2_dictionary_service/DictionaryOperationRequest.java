// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_dictionary_service;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dictionary_operation.DictionaryOperation;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dictionaryOperationRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class DictionaryOperationRequest {

	private Context context;
	private String dictionaryName;
	private List<DictionaryOperation> operations;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getDictionaryName() { return dictionaryName; }
	public void setDictionaryName(String dictionaryName) { this.dictionaryName = dictionaryName; }
	public List<DictionaryOperation> getOperations() { if (operations == null) { operations = new ArrayList<DictionaryOperation>(); } return operations; }
}
