/*
 * Declares the GWT RPC service mapped to "labelService", which returns an X3LabelsBundle either
 * for a given locale or for the default language.
 */
package com.emc.x3.client.services.labels;

import com.emc.x3.shared.labels.X3LabelsBundle;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

@RemoteServiceRelativePath("labelService")
public interface RpcLabelService extends XsrfProtectedService {

	X3LabelsBundle getLabelsBundle(String locale) throws Exception;
	
	X3LabelsBundle getDefaultLanguageLabelBundle() throws Exception;
}
