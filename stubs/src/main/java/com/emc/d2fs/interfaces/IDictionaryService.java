// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dictionary_operation.DictionaryOperation;
import com.emc.d2fs.models.dictionary_operation.DictionaryOperationResult;

import java.util.List;

import javax.activation.DataHandler;

public interface IDictionaryService {

	List<DictionaryOperationResult> performOperations(Context context, String dictionaryName, List<DictionaryOperation> operations) throws D2fsException;

	void importDictionary(Context context, String dictionaryName, String format, String separator, DataHandler file) throws D2fsException;

	DataHandler exportDictionary(Context context, String dictionaryName, String format, String separator) throws D2fsException;

	String getExportDictionaryUrl(Context context, String dictionaryName, String format, String separator) throws D2fsException;

	String getImportDictionaryUrl(Context context, String dictionaryName, String separator, boolean overwrite) throws D2fsException;

	String getDictionaryNumberValue(Context context, String objectId) throws D2fsException;

	String saveVersionDictionary(Context context, String objectId, List<Attribute> parameters) throws D2fsException;

	String importVersionDictionary(Context context, String objectId, List<Attribute> parameters) throws D2fsException;

	String requestDocbaseUpdate(Context context, String objectId, List<Attribute> parameters) throws D2fsException;
}
