// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;

public interface IX3ConfigService {

	String getPortalRowHeight(Context context) throws Exception;

	String getPortalMenuPosition(Context context) throws Exception;

	int getPortalMenuWidth(Context context) throws Exception;
}
