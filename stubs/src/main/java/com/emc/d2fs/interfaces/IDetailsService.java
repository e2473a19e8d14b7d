// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.item.DocItems;

import java.util.List;

public interface IDetailsService {

	DocItems getDetailContent(Context context, String id, String detailName, List<Attribute> attributes) throws Exception;
}
