// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.node.Node;

import java.util.List;

public interface IDistributionService {

	boolean launchDistribution(Context context, String id, List<Attribute> attributes) throws Exception;

	boolean stopDistribution(Context context, String id, List<Attribute> attributes) throws Exception;

	List<Node> getDistributionContent(Context context, List<Attribute> attributes) throws Exception;

	boolean handleAction(Context context, String id, List<Attribute> attributes) throws Exception;

	List<Attribute> getSignoffParameters(Context context, String configName, String action) throws Exception;

	String getReportFileName(Context context, String trackerId) throws Exception;
}
