// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IHyperlinkService {

	List<Attribute> checkoutPdfFile(Context context, String id, List<Attribute> parameters) throws Exception;

	List<String> getCheckinPdfFileUrls(Context context, String id, List<Attribute> parameters) throws Exception;

	List<String> getDestinationUrls(Context context, String id, List<Attribute> parameters) throws Exception;

	boolean cancelCheckoutPdfFile(Context context, String id) throws Exception;

	boolean setDestinationVersion(Context context, String id, String version) throws Exception;

	boolean deleteHyperlink(Context context, String id, List<Attribute> parameters) throws Exception;

	String createHyperlink(Context context, String id, List<Attribute> parameters) throws Exception;
}
