/*
 * Reads and writes user preferences, column layouts, column option lists, filters and the language
 * through the preference web service. Every method that sends a request follows one pattern. It
 * builds the request for that operation, attaches the caller's Context and any arguments, and
 * sends it through the inherited webServiceSupport template. It then casts the reply to the
 * matching response class and returns a single field of it. Getters return the reply's preference,
 * columns, options or string, while setters return the reply's boolean result.
 */
package com.emc.x3.server.services.preferences;

import com.emc.d2fs.interfaces.IPreferenceService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.d2fs.services.preference_service.GetColumnPreferencesRequest;
import com.emc.d2fs.services.preference_service.GetColumnPreferencesResponse;
import com.emc.d2fs.services.preference_service.GetColumnSelectSettingRequest;
import com.emc.d2fs.services.preference_service.GetColumnSelectSettingResponse;
import com.emc.d2fs.services.preference_service.GetColumnSrcSettingRequest;
import com.emc.d2fs.services.preference_service.GetColumnSrcSettingResponse;
import com.emc.d2fs.services.preference_service.GetColumnTypeSettingRequest;
import com.emc.d2fs.services.preference_service.GetColumnTypeSettingResponse;
import com.emc.d2fs.services.preference_service.GetFiltersRequest;
import com.emc.d2fs.services.preference_service.GetFiltersResponse;
import com.emc.d2fs.services.preference_service.GetLanguageRequest;
import com.emc.d2fs.services.preference_service.GetLanguageResponse;
import com.emc.d2fs.services.preference_service.GetPreferenceRequest;
import com.emc.d2fs.services.preference_service.GetPreferenceResponse;
import com.emc.d2fs.services.preference_service.GetPreferenceWithColumnRequest;
import com.emc.d2fs.services.preference_service.GetPreferenceWithColumnResponse;
import com.emc.d2fs.services.preference_service.SetColumnPreferenceRequest;
import com.emc.d2fs.services.preference_service.SetColumnPreferenceResponse;
import com.emc.d2fs.services.preference_service.SetColumnSelectSettingRequest;
import com.emc.d2fs.services.preference_service.SetColumnSelectSettingResponse;
import com.emc.d2fs.services.preference_service.SetFilterActiveRequest;
import com.emc.d2fs.services.preference_service.SetFilterActiveResponse;
import com.emc.d2fs.services.preference_service.SetTemplateViewPreferenceRequest;
import com.emc.d2fs.services.preference_service.SetTemplateViewPreferenceResponse;
import com.emc.x3.server.services.X3AbstractService;
import com.emc.x3.server.services.repository.X3RepositoryService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>X3PreferenceService</code> is an X3 specific version for preference server services 
 * 
 */
public class X3PreferenceService extends X3AbstractService implements IPreferenceService {
	private static final Logger LOG = LoggerFactory.getLogger(X3RepositoryService.class);

	@Override
	public Preference getPreference(Context context) throws Exception {
		// The request carries nothing but the context.
		GetPreferenceRequest request = new GetPreferenceRequest();
		request.setContext(context);
		// The cast expects a GetPreferenceResponse; any other reply type raises
		// ClassCastException. Every method below casts its reply the same way.
		GetPreferenceResponse response = (GetPreferenceResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getPreference();
	}

	@Override
	public List<Column> getColumnPreferences(Context context, String type) throws Exception {
		GetColumnPreferencesRequest request = new GetColumnPreferencesRequest();
		request.setContext(context);
		// A null type is replaced by "default" before sending, so this request never carries a
		// null column type; for example, getColumnPreferences(ctx, null) asks for the "default"
		// columns.
		if (type == null) {
			type = "default";
		}
		request.setColType(type);
		GetColumnPreferencesResponse response = (GetColumnPreferencesResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getColumns();
	}

	public Preference getPreferenceWithColumn(Context context, String type) throws Exception {
		GetPreferenceWithColumnRequest request = new GetPreferenceWithColumnRequest();
		request.setContext(context);
		// Unlike getColumnPreferences, a null type is forwarded as is here.
		request.setColType(type);
		GetPreferenceWithColumnResponse response = (GetPreferenceWithColumnResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getPreference();
	}

	public Preference updatePreferences(Context context, Preference updatePreferences) throws Exception {
		return null;
	}

	@Override
	public List<Option> getColumnSrcSettings(Context context, String colType, String typeName) throws Exception {
		// colType and typeName are both forwarded unchanged, and the reply's options list is
		// returned as received.
		GetColumnSrcSettingRequest request = new GetColumnSrcSettingRequest();
		request.setContext(context);
		request.setColType(colType);
		request.setTypeName(typeName);
		GetColumnSrcSettingResponse response = (GetColumnSrcSettingResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	@Override
	public List<Option> getColumnTypeSettings(Context context) throws Exception {
		GetColumnTypeSettingRequest request = new GetColumnTypeSettingRequest();
		request.setContext(context);
		GetColumnTypeSettingResponse response = (GetColumnTypeSettingResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	@Override
	public List<Option> getColumnSelectSettings(Context context, String colType, boolean asDefault) throws Exception {
		GetColumnSelectSettingRequest request = new GetColumnSelectSettingRequest();
		request.setContext(context);
		request.setColType(colType);
		// asDefault is sent as the request's default flag; setColumnSelectSettings and
		// setColumnPreference set the same flag.
		request.setDefault(asDefault);
		GetColumnSelectSettingResponse response = (GetColumnSelectSettingResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	public List<Option> getFilters(Context context, String id) throws Exception {
		GetFiltersRequest request = new GetFiltersRequest();
		request.setContext(context);
		// id is set even when null, unlike the menu service, which skips a null id.
		request.setId(id);
		GetFiltersResponse response = (GetFiltersResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.getOptions();
	}

	public boolean setFilterActive(Context context, String filterName) throws Exception {
		SetFilterActiveRequest request = new SetFilterActiveRequest();
		request.setContext(context);
		// filterName is sent unchanged, and the reply's boolean result is returned.
		request.setFilterName(filterName);
		SetFilterActiveResponse response = (SetFilterActiveResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	@Override
	public boolean setColumnSelectSettings(Context context, List<Option> options, String colType, boolean asDefault) throws Exception {
		SetColumnSelectSettingRequest request = new SetColumnSelectSettingRequest();
		request.setContext(context);
		request.setColType(colType);
		request.setDefault(asDefault);
		// options is passed directly to addAll, so it must be non-null; an empty list still sends
		// the request with no options.
		request.getOptions().addAll(options);
		SetColumnSelectSettingResponse response = (SetColumnSelectSettingResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	public String getLanguage(Context context) throws Exception {
		GetLanguageRequest request = new GetLanguageRequest();
		request.setContext(context);
		GetLanguageResponse response = (GetLanguageResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		// The reply's result string is returned as the language.
		return response.getResult();
	}

	public boolean setColumnPreference(Context context, ColumnPreference columnPreference, boolean asDefault) throws Exception {
		SetColumnPreferenceRequest request = new SetColumnPreferenceRequest();
		request.setContext(context);
		// The whole ColumnPreference object is attached to the request together with the asDefault
		// flag, and the reply's result flag is returned.
		request.setColumnPreference(columnPreference);
		request.setDefault(asDefault);
		SetColumnPreferenceResponse response = (SetColumnPreferenceResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	public boolean setTemplateViewPreference(Context context, String templateView) throws Exception {
		SetTemplateViewPreferenceRequest request = new SetTemplateViewPreferenceRequest();
		request.setContext(context);
		// templateView is stored as the request's template-view preference, and the reply's
		// boolean result is returned.
		request.setTemplateViewPreference(templateView);
		SetTemplateViewPreferenceResponse response = (SetTemplateViewPreferenceResponse) webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}
}
