// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.link_info.LinkInfo;

import java.util.List;

public interface ILinkedDocumentService {

	Integer getLinksCount(Context context, String id) throws D2fsException;

	List<LinkInfo> getLinkInfo(Context context, String id) throws D2fsException;
}
