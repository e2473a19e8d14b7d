package com.emc.x3.client.controller.column;

import com.emc.d2fs.models.option.Option;
import com.emc.d2fs.models.preference.Column;
import com.extjs.gxt.ui.client.data.DataProxy;

import java.util.List;

/**
 * Column settings for a container, keyed by container uid and column key type. Each proxy fetches
 * its data when a loader calls it.
 */
public interface IColumnController {

	public static final String SEPARATOR = "||";

    /**
     * The type of view.
     */
    public String getColType();

    /**
     * The column key type.
     */
    public String getColKeyType();

    /**
     * Change the column type.
     * Return true if the column key changed.
     */
    public boolean changeColType(String colTypeP);

    /**
     * Return the container's uid.
     */
    public String getContainerUid();

	/**
	 * Save column settings
	 * 
	 * @param options
	 *            : new settings
	 */
	public void handleSaveSetting(List<Option> options);

    /**
     * Get the user preferences.
     */
    public void getPreference();

	/**
	 * Dataproxy to get the column
	 */
	public DataProxy<List<Column>> getColumnDataProxy();

	/**
	 * Data proxy to define the type into combo list
	 */
	public DataProxy<List<Option>> getTypeDataProxy();

	/**
	 * Dataproxy to get the column setting depending on source list
	 */
	public DataProxy<List<Option>> getSourceSettingDataProxy();

	/**
	 * Dataproxy to get the column selected settings
	 */
	public DataProxy<List<Option>> getSelectionSettingDataProxy();

    /**
     * Returns whether the column settings can be changed
     */
    public boolean canChangeColumnsSettings();
}
