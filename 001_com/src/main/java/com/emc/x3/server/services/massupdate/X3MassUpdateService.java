/*
 * Sends mass-update queries for one object and configuration to the remote service.
 * canDisplayModeDialog and getInformations each build a request from the context, the object id
 * and the configuration name, send it through the inherited webServiceSupport template and unwrap
 * the reply. canDisplayModeDialog returns a boolean and getInformations returns a
 * MassUpdateInformations. The other two methods make no call to the service.
 */
package com.emc.x3.server.services.massupdate;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.IMassUpdateService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.massupdateinformations.MassUpdateInformations;
import com.emc.d2fs.services.d2_massupdate_service.CanDisplayModeDialogRequest;
import com.emc.d2fs.services.d2_massupdate_service.CanDisplayModeDialogResponse;
import com.emc.d2fs.services.d2_massupdate_service.GetMassUpdateInformationsRequest;
import com.emc.d2fs.services.d2_massupdate_service.GetMassUpdateInformationsResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3MassUpdateService extends X3AbstractService implements IMassUpdateService {

	public List<String> listConfigurations(Context context, String objectId) throws D2fsException {
		return null;
	}


	public void applyConfigurations(Context context, String name, List<String> objectIds, List<Attribute> attributes) throws D2fsException {
	}


	/**
	 * Returns the boolean result from the reply for this object id and configuration name.
	 */
	public boolean canDisplayModeDialog(Context context, String id, String configName) throws D2fsException {
		CanDisplayModeDialogRequest request = new CanDisplayModeDialogRequest();

		request.setContext(context);
		request.setId(id);
		request.setConfigName(configName);
		CanDisplayModeDialogResponse response = (CanDisplayModeDialogResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.isResult();
	}


	/**
	 * The deepFolder and virtualDescendant flags are copied straight into the request, so how they
	 * change the gathered information is decided by the service.
	 */
	public MassUpdateInformations getInformations(Context context, String id, String configName, boolean deepFolder, boolean virtualDescendant) throws D2fsException {
		GetMassUpdateInformationsRequest request = new GetMassUpdateInformationsRequest();

		request.setContext(context);
		request.setId(id);
		request.setConfigName(configName);
		request.setDeepFolder(deepFolder);
		request.setVirtualDescendant(virtualDescendant);
		// The cast fails with ClassCastException if the service answers with another response
		// type; otherwise the MassUpdateInformations carried by the reply is returned.
		GetMassUpdateInformationsResponse response = (GetMassUpdateInformationsResponse)this.webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);

		return response.getMassupdateinformations();
	}
}
