// Stand-in for the D2FS server: the preferences and column settings of each user.
package com.emc.d2fs.server;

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
import com.emc.d2fs.services.preference_service.SetTemplateViewPreferenceRequest;
import com.emc.d2fs.services.preference_service.SetTemplateViewPreferenceResponse;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The preferences of the data file, with what the user set over them: the template view and, per column type, the
 * columns (set whole, or as the options of the column selection), each displayed as its type. A column type without
 * columns of its own has the "default" ones.
 */
final class Preferences {

	private Preferences() {
	}

	static void register(final D2fsEndpoint endpoint) {
		final Docbase docbase = endpoint.docbase;
		endpoint.on(GetPreferenceRequest.class, request -> {
			GetPreferenceResponse response = new GetPreferenceResponse();
			response.setPreference(preference(docbase, request.getContext(), null));
			return response;
		});
		endpoint.on(GetPreferenceWithColumnRequest.class, request -> {
			GetPreferenceWithColumnResponse response = new GetPreferenceWithColumnResponse();
			response.setPreference(preference(docbase, request.getContext(), colType(request.getColType())));
			return response;
		});
		endpoint.on(GetColumnPreferencesRequest.class, request -> {
			GetColumnPreferencesResponse response = new GetColumnPreferencesResponse();
			response.getColumns().addAll(columnPreference(docbase, request.getContext(), colType(request.getColType())).getColumns());
			return response;
		});
		endpoint.on(SetColumnPreferenceRequest.class, request -> {
			ColumnPreference columnPreference = request.getColumnPreference();
			columnPreference.setColType(colType(columnPreference.getColType()));
			docbase.user(request.getContext()).columns.put(columnPreference.getColType(), columnPreference);
			SetColumnPreferenceResponse response = new SetColumnPreferenceResponse();
			response.setResult(true);
			return response;
		});
		endpoint.on(GetColumnSelectSettingRequest.class, request -> {
			GetColumnSelectSettingResponse response = new GetColumnSelectSettingResponse();
			for (Column column : columnPreference(docbase, request.getContext(), colType(request.getColType())).getColumns()) {
				Option option = option(column.getName(), column.getLabel());
				option.setFixed(column.isFixed());
				response.getOptions().add(option);
			}
			return response;
		});
		endpoint.on(SetColumnSelectSettingRequest.class, request -> {
			// the selected columns in their order, each keeping its settings when it was already shown
			String colType = colType(request.getColType());
			ColumnPreference current = columnPreference(docbase, request.getContext(), colType);
			ColumnPreference selected = new ColumnPreference();
			selected.setColType(colType);
			for (Option option : request.getOptions()) {
				Column column = null;
				for (Column shown : current.getColumns()) {
					column = option.getKey().equals(shown.getName()) ? shown : column;
				}
				if (column == null) {
					column = new Column();
					column.setName(option.getKey());
					column.setLabel(option.getValue() != null ? option.getValue() : label(docbase, option.getKey()));
					column.setType(type(docbase, option.getKey()));
					column.setDisplaytype(column.getType());
					column.setWidth(150);
					column.setSortable(true);
				}
				selected.getColumns().add(column);
			}
			docbase.user(request.getContext()).columns.put(colType, selected);
			SetColumnSelectSettingResponse response = new SetColumnSelectSettingResponse();
			response.setResult(true);
			return response;
		});
		endpoint.on(GetColumnSrcSettingRequest.class, request -> {
			// every attribute of the objects of the type (of all objects without a type)
			Set<String> names = new LinkedHashSet<String>();
			for (Docbase.DocObject object : docbase.objects.values()) {
				String typeName = request.getTypeName();
				if (typeName == null || typeName.isEmpty() || typeName.equals(object.getType())) {
					names.addAll(object.attributes.keySet());
				}
			}
			GetColumnSrcSettingResponse response = new GetColumnSrcSettingResponse();
			for (String name : names) {
				response.getOptions().add(option(name, label(docbase, name)));
			}
			return response;
		});
		endpoint.on(GetColumnTypeSettingRequest.class, request -> {
			GetColumnTypeSettingResponse response = new GetColumnTypeSettingResponse();
			for (Element type : Docbase.children(docbase.root, "type")) {
				response.getOptions().add(option(type.getAttribute("name"), type.getAttribute("label")));
			}
			return response;
		});
		endpoint.on(SetTemplateViewPreferenceRequest.class, request -> {
			docbase.user(request.getContext()).templateView = request.getTemplateViewPreference();
			SetTemplateViewPreferenceResponse response = new SetTemplateViewPreferenceResponse();
			response.setResult(true);
			return response;
		});
		endpoint.on(GetLanguageRequest.class, request -> {
			GetLanguageResponse response = new GetLanguageResponse();
			Context context = request.getContext();
			response.setResult(context != null && context.getLocale() != null ? context.getLocale() : "en");
			return response;
		});
	}

	static String colType(String colType) {
		return colType != null && !colType.isEmpty() ? colType : "default";
	}

	/** The preferences with the column preferences of every column type, or of the one given. */
	private static Preference preference(Docbase docbase, Context context, String colType) {
		Preference preference = Docbase.fill(new Preference(), docbase.preference());
		Docbase.UserState user = docbase.user(context);
		if (user.templateView != null) {
			preference.setTemplateView(user.templateView);
		}
		Set<String> colTypes = new LinkedHashSet<String>();
		if (colType != null) {
			colTypes.add(colType);
		} else {
			for (Element columns : Docbase.children(docbase.root, "columns")) {
				colTypes.add(columns.getAttribute("colType"));
			}
			colTypes.addAll(user.columns.keySet());
		}
		for (String type : colTypes) {
			preference.getColumnPreferences().add(columnPreference(docbase, context, type));
		}
		return preference;
	}

	/** The user's columns of that type, else those of the data file. */
	static ColumnPreference columnPreference(Docbase docbase, Context context, String colType) {
		ColumnPreference set = docbase.user(context).columns.get(colType);
		if (set != null) {
			return set;
		}
		ColumnPreference columnPreference = new ColumnPreference();
		columnPreference.setColType(colType);
		for (Element element : Docbase.children(columns(docbase, colType), "column")) {
			Column column = Docbase.fill(new Column(), element);
			column.setDisplaytype(column.getType());
			columnPreference.getColumns().add(column);
		}
		return columnPreference;
	}

	/** The columns of that type for the widget of the context: keyed by its name and type, when the context has them. */
	static ColumnPreference widgetColumns(Docbase docbase, Context context, String colType) {
		boolean widget = context != null && context.getWidgetName() != null && context.getWidgetType() != null;
		return columnPreference(docbase, context,
				widget ? context.getWidgetName() + "||" + context.getWidgetType() + "||" + colType : colType);
	}

	/** The columns element of that type, else the default one. */
	static Element columns(Docbase docbase, String colType) {
		Element result = null;
		for (Element columns : Docbase.children(docbase.root, "columns")) {
			if (columns.getAttribute("colType").equals(colType) || result == null && columns.getAttribute("colType").equals("default")) {
				result = columns;
			}
		}
		return result;
	}

	/** The label of an attribute: that of a column or label of the data file, else its name. */
	private static String label(Docbase docbase, String name) {
		Element element = definition(docbase, name);
		return element != null ? element.getAttribute("label") : name;
	}

	private static int type(Docbase docbase, String name) {
		Element element = definition(docbase, name);
		if (element != null && !element.getAttribute("type").isEmpty()) {
			return Integer.parseInt(element.getAttribute("type"));
		}
		for (Docbase.DocObject object : docbase.objects.values()) {
			if (object.attributes.containsKey(name)) {
				return Docbase.attribute(name, object.attributes.get(name)).getType();
			}
		}
		return 2;
	}

	private static Element definition(Docbase docbase, String name) {
		for (Element group : Docbase.children(docbase.root, null)) {
			if (group.getNodeName().equals("columns") || group.getNodeName().equals("labels")) {
				for (Element element : Docbase.children(group, null)) {
					if (element.getAttribute("name").equals(name)) {
						return element;
					}
				}
			}
		}
		return null;
	}

	private static Option option(String key, String value) {
		Option option = new Option();
		option.setKey(key);
		option.setValue(value);
		return option;
	}
}
