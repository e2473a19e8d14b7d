// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.dump.Dump;

import java.util.List;

public interface IPropertyService {

	Dump dump(Context context, String id) throws Exception;

	String saveProperties(Context context, String id, List<Attribute> parameters) throws Exception;

	List<Attribute> getProperties(Context context, String id, List<String> attrFilter) throws Exception;
}
