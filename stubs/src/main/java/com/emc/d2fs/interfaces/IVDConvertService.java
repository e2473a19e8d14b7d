// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IVDConvertService {

	boolean convertToVD(Context context, String id) throws Exception;

	boolean convertToSimpleDoc(Context context, String id) throws Exception;

	List<Attribute> convertFolderToVD(Context context, String id, List<Attribute> parameters) throws Exception;
}
