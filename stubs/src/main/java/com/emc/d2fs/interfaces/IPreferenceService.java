// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.emc.d2fs.models.preference.ColumnPreference;
import com.emc.d2fs.models.preference.Preference;

import java.util.List;

public interface IPreferenceService {

	Preference getPreference(Context context) throws Exception;

	List<Column> getColumnPreferences(Context context, String type) throws Exception;

	List<Option> getColumnSrcSettings(Context context, String colType, String typeName) throws Exception;

	List<Option> getColumnTypeSettings(Context context) throws Exception;

	List<Option> getColumnSelectSettings(Context context, String colType, boolean asDefault) throws Exception;

	boolean setColumnSelectSettings(Context context, List<Option> options, String colType, boolean asDefault) throws Exception;

	boolean setColumnPreference(Context context, ColumnPreference columnPreference, boolean asDefault) throws Exception;

	boolean setTemplateViewPreference(Context context, String templateView) throws Exception;
}
