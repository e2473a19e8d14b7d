// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;

import java.util.List;

public interface IBrowserService {

	Node getBrowserContent(Context context, String id, String contentTypeName, String checkChildren) throws Exception;

	Node getTreeContent(Context context, String id, String contentTypeName, String checkChildren, List<Attribute> attributes) throws Exception;

	Node getFilteredBrowserContent(Context context, String id, String contentTypeName, String checkChildren, String locateId) throws Exception;
}
