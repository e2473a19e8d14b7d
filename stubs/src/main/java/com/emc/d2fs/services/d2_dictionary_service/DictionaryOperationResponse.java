// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_dictionary_service;

import com.emc.d2fs.models.dictionary_operation.DictionaryOperationResult;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "dictionaryOperationResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class DictionaryOperationResponse {

	private List<DictionaryOperationResult> results;

	public List<DictionaryOperationResult> getResults() { if (results == null) { results = new ArrayList<DictionaryOperationResult>(); } return results; }
}
