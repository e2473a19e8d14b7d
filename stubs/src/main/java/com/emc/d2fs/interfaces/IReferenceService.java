// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;

public interface IReferenceService {

	String addReference(Context sourceContext, String sourceId, Context targetContext, String targetFolderId, String bindingRule, String bindingValue) throws Exception;

	boolean isDialogRequired(Context context, String id) throws Exception;
}
