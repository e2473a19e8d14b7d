/*
 * Each method builds one request object, fills it from its arguments and sends it through the web
 * service template of the inherited webServiceSupport; neither reads the reply, so both just
 * return once the call comes back or throws.
 */
package com.emc.x3.server.services.repository;

import com.emc.d2fs.interfaces.IRepositoryService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.repository_service.CleanupSearchDataRequest;
import com.emc.d2fs.services.repository_service.ReleaseRequest;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Releases the repository sessions of the contexts the web application drops.
 */
public class X3RepositoryService extends X3AbstractService implements IRepositoryService {

	@Override
	public void release(List<Context> contexts) throws Exception {
		ReleaseRequest request = new ReleaseRequest();
		// An empty list sends a release request that carries no contexts.
		request.getContexts().addAll(contexts);
		webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
	}

	@Override
	public void cleanupSearchData(Context context, List<Context> contexts) throws Exception {
		CleanupSearchDataRequest request = new CleanupSearchDataRequest();
		request.setContext(context);
		// The caller's context and the list of contexts travel as separate fields of the same
		// request.
		request.getContexts().addAll(contexts);
		webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
	}
}
