/*
 * Declares the GWT RPC service behind "preferenceService" for reading and saving preferences:
 * portal layout values, column lists, and option lists for a column, locale or application code.
 * Reads are keyed by user name, column id or locale, and the setters send the changed settings and
 * return a String or boolean.
 */
package com.emc.x3.client.services.preference;

import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;
import com.emc.x3.client.common.exceptions.X3ServerException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.XsrfProtectedService;

import java.util.List;

@RemoteServiceRelativePath("preferenceService")
public interface RpcPreferenceService extends XsrfProtectedService {

	Preference getPreference(String retrieveName) throws X3ServerException;
	
	String getPortalRowHeight(String userName) throws X3ServerException;

	String getPortalMenuPosition(String userName) throws X3ServerException;

	/**
	 * Returns a primitive int, which the async twin receives boxed as Integer.
	 */
	int getPortalMenuWidth(String userName) throws X3ServerException;

	List<Column> getColumnPreferences(String userName, String portal) throws X3ServerException;

	List<Option> getColumnSelectSettings(String columnId, String locale) throws X3ServerException;

	List<Option> getColumnSourceSettings(String columnId, String locale, String applicationCode) throws X3ServerException;

	List<Option> getColumnTypeSettings(String locale) throws X3ServerException;
	
	/**
	 * The save returns a boolean, which callers of the async form receive as Boolean.
	 */
	boolean setColumnSelectSettings(String columnId, String locale, List<Option> columnSearch) throws X3ServerException;
	
	String setColumnPreference(String columnId, ColumnPreference columnPreference) throws X3ServerException;
	
	String setTemplateViewPreference(String templateView, String portal) throws X3ServerException;
}
