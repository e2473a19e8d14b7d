// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dialog.Dialog;
import com.emc.d2fs.models.subform_info.SubformInfo;

import java.util.List;

public interface IDialogService {

	Dialog getDialog(Context context, String id, String dialogName, List<Attribute> parameters) throws Exception;

	Dialog validDialog(Context context, String id, String dialogName, List<Attribute> parameters) throws Exception;

	Dialog cancelDialog(Context context, String id, String dialogName, List<Attribute> parameters) throws Exception;

	Dialog getOptions(Context context, List<Attribute> parameters) throws Exception;

	Dialog getTaxonomy(Context context, List<Attribute> parameters) throws Exception;

	Dialog getLabels(Context context, List<Attribute> parameters) throws Exception;

	boolean isMemberOfGroup(Context context, List<Attribute> attributes) throws Exception;

	String getExportValuesUrl(Context context, String format, String separator) throws Exception;

	String getImportValuesUrl(Context context, String separator) throws Exception;

	List<SubformInfo> getSubforms(Context context, String id, String dialogName, List<Attribute> parameters) throws Exception;
}
