/*
 * Forwards document-creation, template and attachment calls to a remote service. Each method
 * builds a request of the matching type, attaches the Context, and sends it through the inherited
 * webServiceSupport's web service template. It casts the reply and returns one field, or for
 * getUIMaxSize two fields packed into an array. Optional inputs are set only when present: an id
 * when it is non-null, an attribute list when it is non-null and non-empty. Nothing is cached or
 * caught, so each call is one round trip, and its failures reach the caller.
 */
package com.emc.x3.server.services.create;

import com.emc.d2fs.interfaces.ICreationService;
import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.structure.ConvertStructureConfig;
import com.emc.d2fs.models.structure.ImportStructureConfig;
import com.emc.d2fs.models.template.Template;
import com.emc.d2fs.services.creation_service.ApplyVdTemplateRequest;
import com.emc.d2fs.services.creation_service.ApplyVdTemplateResponse;
import com.emc.d2fs.services.creation_service.CreatePropertiesRequest;
import com.emc.d2fs.services.creation_service.CreatePropertiesResponse;
import com.emc.d2fs.services.creation_service.GetConvertStructureConfigRequest;
import com.emc.d2fs.services.creation_service.GetConvertStructureConfigResponse;
import com.emc.d2fs.services.creation_service.GetFilteredTemplatesRequest;
import com.emc.d2fs.services.creation_service.GetFilteredTemplatesResponse;
import com.emc.d2fs.services.creation_service.GetImportStructureConfigsRequest;
import com.emc.d2fs.services.creation_service.GetImportStructureConfigsResponse;
import com.emc.d2fs.services.creation_service.GetTemplateFilterOptionsRequest;
import com.emc.d2fs.services.creation_service.GetTemplateFilterOptionsResponse;
import com.emc.d2fs.services.creation_service.GetTemplatesRequest;
import com.emc.d2fs.services.creation_service.GetTemplatesResponse;
import com.emc.d2fs.services.creation_service.GetUIMaxSizeRequest;
import com.emc.d2fs.services.creation_service.GetUIMaxSizeResponse;
import com.emc.d2fs.services.creation_service.GetVDTemplatesRequest;
import com.emc.d2fs.services.creation_service.GetVDTemplatesResponse;
import com.emc.d2fs.services.creation_service.HasAnyAttachmentsRequest;
import com.emc.d2fs.services.creation_service.HasAnyAttachmentsResponse;
import com.emc.d2fs.services.creation_service.HasAttachmentsRequest;
import com.emc.d2fs.services.creation_service.HasAttachmentsResponse;
import com.emc.d2fs.services.creation_service.IsAFolderOrACabinetRequest;
import com.emc.d2fs.services.creation_service.IsAFolderOrACabinetResponse;
import com.emc.d2fs.services.creation_service.IsNoContentAuthorizedRequest;
import com.emc.d2fs.services.creation_service.IsNoContentAuthorizedResponse;
import com.emc.d2fs.services.creation_service.IsNoCreationProfileRequest;
import com.emc.d2fs.services.creation_service.IsNoCreationProfileResponse;
import com.emc.d2fs.services.creation_service.RemoveAttachmentsRequest;
import com.emc.d2fs.services.creation_service.RemoveAttachmentsResponse;
import com.emc.d2fs.services.creation_service.SetTemplateRequest;
import com.emc.d2fs.services.creation_service.SetTemplateResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

public class X3CreationService extends X3AbstractService implements ICreationService {

	/**
	 * Returns the reply's result string as is. Attributes are copied only for a non-null,
	 * non-empty list, so null and an empty list produce the same request.
	 */
	public String createProperties(Context context, List<Attribute> parameters) throws Exception {
		
		CreatePropertiesRequest request = new CreatePropertiesRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);

		CreatePropertiesResponse response = (CreatePropertiesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getResult();
	}
	
	/**
	 * Uses the same attribute guard as createProperties and returns the reply's result string
	 * unchanged.
	 */
	public String setTemplate(Context context, List<Attribute> parameters) throws Exception {
		SetTemplateRequest request = new SetTemplateRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);

		SetTemplateResponse response = (SetTemplateResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getResult();
	}

	/**
	 * Same pattern as setTemplate, but sent as an ApplyVdTemplateRequest.
	 */
	public String applyVdTemplate(Context context, List<Attribute> parameters) throws Exception {
		ApplyVdTemplateRequest request = new ApplyVdTemplateRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);

		ApplyVdTemplateResponse response = (ApplyVdTemplateResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getResult();
	}

	/**
	 * A null id skips setId, so the request keeps whatever id a new request object starts with
	 * instead of having null set explicitly.
	 */
	public List<Template> getTemplates(Context context, String id) throws Exception {
		GetTemplatesRequest request = new GetTemplatesRequest();
		request.setContext(context);
		if (id != null) 
			request.setId(id);
		
		GetTemplatesResponse response = (GetTemplatesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getTemplates();
	}

	/**
	 * Declares no checked exception, so only unchecked failures from the send can escape.
	 */
	public List<Option> getTemplateFilterOptions(Context context) {
		GetTemplateFilterOptionsRequest request = new GetTemplateFilterOptionsRequest();
		request.setContext(context);

		GetTemplateFilterOptionsResponse response = (GetTemplateFilterOptionsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	/**
	 * filter and filterPropName are set even when null, while id is set only when it is non-null.
	 */
	public List<Template> getFilteredTemplates(Context context, String id, String filter, String filterPropName)
			throws Exception {
		GetFilteredTemplatesRequest request = new GetFilteredTemplatesRequest();
		request.setContext(context);
		request.setFilter(filter);	
		request.setFilterPropName(filterPropName);
		if (id != null) 
			request.setId(id);
		
		GetFilteredTemplatesResponse response = (GetFilteredTemplatesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getTemplates();
	}

	/**
	 * Applies both optional guards: id only when non-null, and attributes only when the list is
	 * non-null and non-empty.
	 */
	public List<Template> getVDTemplates(Context context, String id, List<Attribute> parameters) throws Exception {
		GetVDTemplatesRequest request = new GetVDTemplatesRequest();
		request.setContext(context);
		if (id != null) 
			request.setId(id);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);
		
		GetVDTemplatesResponse response = (GetVDTemplatesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getTemplates();
	}

	/**
	 * The id guard works as in getTemplates. The result is the reply's noContent flag.
	 */
	public boolean isNoContentAuthorized(Context context, String id) throws Exception {
		IsNoContentAuthorizedRequest request = new IsNoContentAuthorizedRequest();
		request.setContext(context);
		if (id != null) 
			request.setId(id);
		
		IsNoContentAuthorizedResponse response = (IsNoContentAuthorizedResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isNoContent();
	}

	/**
	 * Returns the reply's noCreationProfile flag. Attributes are added only for a non-null,
	 * non-empty list.
	 */
	public boolean isNoCreationProfile(Context context, List<Attribute> parameters) throws Exception {
		IsNoCreationProfileRequest request = new IsNoCreationProfileRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);
		
		IsNoCreationProfileResponse response = (IsNoCreationProfileResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isNoCreationProfile();
	}

	public boolean isAFolderOrACabinet(Context context, List<Attribute> parameters) throws Exception {
		IsAFolderOrACabinetRequest request = new IsAFolderOrACabinetRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);
		
		IsAFolderOrACabinetResponse response = (IsAFolderOrACabinetResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// The reply's flag is a Boolean that may be null, and null is mapped to false. A reply
		// with no value therefore gives false, a reply of TRUE gives true, and unboxing a null is
		// avoided.
		return response.isAFolderOrACabinet() != null ? response.isAFolderOrACabinet().booleanValue() : false;
	}

	/**
	 * All four string arguments are set as given, with no null guards, unlike the id handling in
	 * getTemplates.
	 */
	public int[] getUIMaxSize(Context context, String configName, String mode, String inheritedId, String contentId)
			throws Exception {
		GetUIMaxSizeRequest request = new GetUIMaxSizeRequest();
		request.setContext(context);
		request.setConfigName(configName);
		request.setMode(mode);
		request.setInheritedId(inheritedId);
		request.setContentId(contentId);
		
		GetUIMaxSizeResponse response = (GetUIMaxSizeResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// Index 0 holds the width and index 1 the height. A reply with width 800 and height 600
		// returns {800, 600}.
		int []result={response.getWidth(),response.getHeight()};
		return result;
		
	}

	/**
	 * Sets id with no null guard and returns the reply's attachments flag.
	 */
	public boolean hasAttachments(Context context, String id) throws Exception {
		HasAttachmentsRequest request = new HasAttachmentsRequest();
		request.setContext(context);
		request.setId(id);
		
		HasAttachmentsResponse response = (HasAttachmentsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isAttachments();
	}

	/**
	 * Reads the same attachments flag as hasAttachments. The two methods differ only in the
	 * request type sent, so the server decides what the difference means.
	 */
	public boolean hasAnyAttachments(Context context, String id) throws Exception {
		HasAnyAttachmentsRequest request = new HasAnyAttachmentsRequest();
		request.setContext(context);
		request.setId(id);
		
		HasAnyAttachmentsResponse response = (HasAnyAttachmentsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isAttachments();
	}

	/**
	 * Returns the reply's result flag as the outcome of the removal request.
	 */
	public boolean removeAttachments(Context context, String id) throws Exception {
		RemoveAttachmentsRequest request = new RemoveAttachmentsRequest();
		request.setContext(context);
		request.setId(id);
		
		RemoveAttachmentsResponse response = (RemoveAttachmentsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	/**
	 * Returns the reply's list of import structure configurations. Attributes are added only for a
	 * non-null, non-empty list.
	 */
	public List<ImportStructureConfig> getImportStructureConfigs(Context context, List<Attribute> parameters) throws Exception {
		GetImportStructureConfigsRequest request = new GetImportStructureConfigsRequest();
		request.setContext(context);
		if (parameters != null && parameters.size() > 0 ) 
			request.getAttributes().addAll(parameters);
		
		GetImportStructureConfigsResponse response = (GetImportStructureConfigsResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getImportStructureConfigs();
	}

	/**
	 * Unlike getTemplates, this method sets id unconditionally, so a null id is sent as null.
	 */
	public ConvertStructureConfig getConvertStructureConfig(Context context, String id) throws Exception {
		GetConvertStructureConfigRequest request = new GetConvertStructureConfigRequest();
		request.setContext(context);
		request.setId(id);
		
		GetConvertStructureConfigResponse response = (GetConvertStructureConfigResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getConvertStructureConfig();
	}

}
