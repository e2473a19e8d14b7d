/*
 * Turns taxonomy calls into web service requests: the methods that do work build a request object,
 * send it through the inherited web service template, and return the result string from the typed
 * reply. The two URL methods add the inherited base URL to the context and their arguments. The
 * save and import-version methods instead send an object id plus an attribute list. No state is
 * kept between calls; the methods rely on webServiceSupport and getBaseUrl() from
 * X3AbstractService, so both must be ready before any call.
 */
package com.emc.x3.server.services.taxonomy;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.interfaces.ITaxonomyService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.taxonomy_operation.Taxonomy;
import com.emc.d2fs.models.taxonomy_operation.TaxonomyOperation;
import com.emc.d2fs.models.taxonomy_operation.TaxonomyOperationResult;
import com.emc.d2fs.services.d2_taxonomy_service.GetExportTaxonomyUrlRequest;
import com.emc.d2fs.services.d2_taxonomy_service.GetExportTaxonomyUrlResponse;
import com.emc.d2fs.services.d2_taxonomy_service.GetImportTaxonomyUrlRequest;
import com.emc.d2fs.services.d2_taxonomy_service.GetImportTaxonomyUrlResponse;
import com.emc.d2fs.services.d2_taxonomy_service.ImportVersionTaxonomyRequest;
import com.emc.d2fs.services.d2_taxonomy_service.ImportVersionTaxonomyResponse;
import com.emc.d2fs.services.d2_taxonomy_service.SaveTaxonomyRequest;
import com.emc.d2fs.services.d2_taxonomy_service.SaveTaxonomyResponse;
import com.emc.d2fs.services.d2_taxonomy_service.SaveVersionTaxonomyRequest;
import com.emc.d2fs.services.d2_taxonomy_service.SaveVersionTaxonomyResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

import javax.activation.DataHandler;

public class X3TaxonomyService extends X3AbstractService implements ITaxonomyService {

	@Override
	public List<TaxonomyOperationResult> performOperations(Context context, String tasonomyName, List<TaxonomyOperation> operations)
			throws D2fsException {
		return null;
	}

	@Override
	public void importTaxonomy(Context context, String taxonomyName, String format, String separator, DataHandler file)
			throws D2fsException {
	}

	@Override
	public DataHandler exportTaxonomy(Context context, String taxonomyName, String format, String separator) throws D2fsException {
		return null;
	}

	/**
	 * Builds the export request from the taxonomy name, format and separator, and returns the URL
	 * string the server replies with; only a URL is obtained here, no export data passes through
	 * this method.
	 */
	@Override
	public String getExportTaxonomyUrl(Context context, String taxoName, String format, String separator) throws Exception {
		GetExportTaxonomyUrlRequest request = new GetExportTaxonomyUrlRequest();
		// Only the two URL requests carry the inherited base URL; the save and import-version
		// requests below set none.
		request.setBaseUrl(getBaseUrl());
		request.setContext(context);
		request.setTaxonomyName(taxoName);
		request.setFormat(format);
		request.setSeparator(separator);
		// The reply is cast to the matching response type, so a reply of any other type throws
		// ClassCastException instead of returning null.
		GetExportTaxonomyUrlResponse response = (GetExportTaxonomyUrlResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(
				request);
		return response.getResult();
	}

	/**
	 * Unlike the export variant, the import URL request is keyed by an object id rather than a
	 * taxonomy name, and it carries an overwrite flag in place of a format.
	 */
	@Override
	public String getImportTaxonomyUrl(Context context, String objectId, String separator, boolean overwrite) throws Exception {
		GetImportTaxonomyUrlRequest request = new GetImportTaxonomyUrlRequest();
		request.setBaseUrl(getBaseUrl());
		request.setContext(context);
		request.setObjectId(objectId);
		request.setSeparator(separator);
		request.setOverwrite(overwrite);
		GetImportTaxonomyUrlResponse response = (GetImportTaxonomyUrlResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(
				request);
		return response.getResult();
	}

	/**
	 * Sends the object id and attributes as a save-version request and returns the server's result
	 * string unchanged; saveTaxonomy and importVersionTaxonomy follow the same shape and differ
	 * only in their request and response types.
	 */
	@Override
	public String saveVersionTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception {
		SaveVersionTaxonomyRequest request = new SaveVersionTaxonomyRequest();
		request.setContext(context);
		request.setId(objectId);
		// The parameters go to addAll with no null guard, unlike the attribute lists in
		// X3VDContentService, which are checked for null first.
		request.getAttributes().addAll(parameters);
		SaveVersionTaxonomyResponse response = (SaveVersionTaxonomyResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(
				request);
		return response.getResult();
	}

	@Override
	public String saveTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception {
		SaveTaxonomyRequest request = new SaveTaxonomyRequest();
		request.setContext(context);
		request.setId(objectId);
		request.getAttributes().addAll(parameters);
		SaveTaxonomyResponse response = (SaveTaxonomyResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getResult();
	}

	/**
	 * Same request shape as saveVersionTaxonomy, sent as an import-version request; no DataHandler
	 * or file content is involved, only the object id and attributes.
	 */
	@Override
	public String importVersionTaxonomy(Context context, String objectId, List<Attribute> parameters) throws Exception {

		ImportVersionTaxonomyRequest request = new ImportVersionTaxonomyRequest();
		request.setContext(context);
		request.setId(objectId);
		request.getAttributes().addAll(parameters);
		ImportVersionTaxonomyResponse response = (ImportVersionTaxonomyResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(
				request);
		return response.getResult();
	}

	@Override
	public Taxonomy getTaxonomyDetails(Context context, String taxonomyName) throws Exception {
		return null;
	}
}
