// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;

import java.util.List;

public interface IRepositoryService {

	void release(List<Context> contexts) throws Exception;

	void cleanupSearchData(Context context, List<Context> contexts) throws Exception;
}
