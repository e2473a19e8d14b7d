package com.emc.x3.client.preference;

public class ColPref
{
	/**
	 * The separator used to construct the key from the config name and the widget type. (Note: if that changes, don't
	 * forget to update the COL_KEY_SEPARATOR_RE)
	 */
	private static final String COL_KEY_SEPARATOR = "||";
	/**
	 * Regex form of COL_KEY_SEPARATOR for String.split; both constants must describe the same
	 * separator or parsing and building of keys disagree.
	 */
	private static final String COL_KEY_SEPARATOR_RE = "\\|\\|";

	private String configName;
	private String widgetType;
	private String colType;
	private String colKey;

	/**
	 * Simple constructor with only colKeyType, which may contain the config name and the widget type before the
	 * colType. Delegates to the three-argument constructor.
	 */
	public ColPref(String colKeyType)
	{
		this(null, null, colKeyType);
	}

	/**
	 * It uses the colType parameter which can contains the colKey (instead of the colType only). If it does, the
	 * config name and widget type found in it replace the given ones.
	 */
	public ColPref(String configName, String widgetType, String colKeyType)
	{
		if (colKeyType == null)
		{
			throw new NullPointerException("colKeyType/colType parameter must not be null");
		}
		if (colKeyType.contains(COL_KEY_SEPARATOR))
		{
			// "cfg||grid||list" splits into three parts. A trailing empty part is dropped by
			// split, so "cfg||grid||" gives two parts and is rejected.
			String[] split = colKeyType.split(COL_KEY_SEPARATOR_RE);
			if (split.length != 3)
			{
				throw new IllegalArgumentException("Wrong number of parameters : " + colKeyType);
			}
			// Assign it as configName, widgetType, colType
			configName = split[0];
			widgetType = split[1];
			colKeyType = split[2];
		}

		// ColKey is computed from configName and widgetType
		this.configName = configName;
		this.widgetType = widgetType;
		colType = colKeyType;
		resetColKey();
	}

	public boolean hasColKey()
	{
		return colKey != null;
	}

	public String getColType()
	{
		return colType;
	}

	public void setColType(String colType)
	{
		this.colType = colType;
	}

	public String getColKey()
	{
		return colKey;
	}

	public void resetColKey()
	{
		// colKey exists only when both parts are set, e.g. "cfg" and "grid" give "cfg||grid".
		colKey = (configName == null || widgetType == null) ? null : configName + COL_KEY_SEPARATOR + widgetType;
	}

	public String getConfigName()
	{
		return configName;
	}

	/**
	 * Does not recompute colKey; call resetColKey or use updateColKey afterwards.
	 */
	public void setConfigName(String configName)
	{
		this.configName = configName;
	}

	public String getWidgetType()
	{
		return widgetType;
	}

	public void setWidgetType(String widgetType)
	{
		this.widgetType = widgetType;
	}

	public String getColKeyType()
	{
		// Rebuilds the three-part form the constructor accepts, so a ColPref can be recreated from
		// this value.
		return hasColKey() ? colKey + COL_KEY_SEPARATOR + colType : colType;
	}

	/**
	 * Sets the config name and the widget type, then recomputes the colKey.
	 * 
	 * @param configName
	 *          the new config name
	 * @param widgetType
	 *          the new widget type
	 */
	public void updateColKey(String configName, String widgetType)
	{
		setConfigName(configName);
		setWidgetType(widgetType);
		resetColKey();
	}
}
