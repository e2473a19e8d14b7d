// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.rendition_result.RemoveRenditionResult;

import java.util.List;

public interface IRenditionService {

	RemoveRenditionResult removeRendition(Context context, String objectId, String contentId, List<Attribute> attributes) throws D2fsException;
}
