package com.emc.x3.client.modules.commons.container;

import com.emc.d2fs.models.preference.Preference;

/**
 * Defines common behaviour that can be done agnostically either on
 * ColumnBrowserContainer or on DoclistContainer when updating columns or
 * preferences. This interface is implemented by multiple container (facade)
 */
public interface IColumnContainer {

	void updateColumn(String columnId);

	void updatePreference(Preference pref);
	
}
