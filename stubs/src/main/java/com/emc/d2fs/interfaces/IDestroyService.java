// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.destroyresult.Destroyresult;

import java.util.List;

public interface IDestroyService {

	Destroyresult destroy(Context context, String id, List<Attribute> attributes) throws Exception;

	Destroyresult destroyAll(Context context, List<String> ids, List<Attribute> attributes) throws Exception;

	boolean isDialogRequired(Context context, String id) throws Exception;
}
