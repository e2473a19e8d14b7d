package com.emc.x3.client.dialog.builder;

import java.util.HashMap;
import java.util.Map;

/**
 * Data for a Taxo
 */
public class TaxoData
{
	/**
	 * The source taxonomy is not set by the constructor, so it stays null until setSourceTaxo is
	 * called.
	 */
	private String taxoName;
	private String srcTaxo;
	private int levelCount = -1;
	private Map<String,String> attributes = new HashMap<String, String>();
	/**
	 * data and defaults are untyped and start as null. They stay null until their setters are
	 * called.
	 */
	private Object data = null;
	private Object defaults = null;
	private boolean asynchronous = false;
	
	/**
	 * Creates a {@link TaxoData} object
	 * @param taxoName The taxonomy name
	 * @param levelCount The number of levels for this taxonomy
	 * @param isAsync Is the taxonomy asynchronous
	 */
	public TaxoData(String taxoName, int levelCount, boolean isAsync)
	{
		this.taxoName = taxoName;
		this.levelCount = levelCount;
		this.asynchronous = isAsync;
	}
	
	/**
	 * Add a named attribute String value
	 * @param key the attribute key name
	 * @param value the attribute value
	 */
	public void addAttribute(String key, String value)
	{
		// Null keys are ignored, while null values are stored.
		if(key != null)
		{
			attributes.put(key, value);
		}
	}
	
	/**
	 * Get an attribute value specified by its key.
	 * @param key key name
	 * @return the attribute value if exists
	 * or null if attribute key is not found
	 */
	public String getAttributeValue(String key)
	{
		// Returns null both for a missing key and for a key stored with a null value, so callers
		// cannot tell the two apart.
		if(attributes.containsKey(key))
		{
			return attributes.get(key);
		}
		return null;
	}

	/**
	 * Is taxonomy asynchronous
	 * @return <code>true</code> or <code>false</code>
	 */
	public boolean isAsynchronous()
	{
		return asynchronous;
	}

	/**
	 * Set the taxonomy asynchronous status
	 * @param asynchronous the asynchronous status
	 */
	public void setAsynchronous(boolean asynchronous)
	{
		this.asynchronous = asynchronous;
	}

	/**
	 * Get the taxonomy name
	 * @return the taxonomy name
	 */
	public String getTaxoName()
	{
		return taxoName;
	}
	
	/**
	 * Set the taxonomy name
	 * @param taxoName the taxonomy name
	 */
	public void setTaxoName(String taxoName)
	{
		this.taxoName = taxoName;
	}
	
	/**
	 * Get the level count 
	 * @return The number of level
	 */
	public int getLevelCount()
	{
		return levelCount;
	}
	/**
	 * Set the number of level 
	 * @param levelCount The number of level
	 */
	public void setLevelCount(int levelCount)
	{
		this.levelCount = levelCount;
	}
	
	/**
	 * Get the source taxonomy
	 * @return the source taxonomy
	 */
	public String getSourceTaxo()
	{
		return srcTaxo;
	}
	/**
	 * Set the source taxonomy
	 * @param srcTaxo the source taxonomy
	 */
	public void setSourceTaxo(String srcTaxo)
	{
		this.srcTaxo = srcTaxo;
	}
	
	/**
	 * Get the data
	 * @return the data
	 */
	public Object getData()
	{
		return data;
	}
	/**
	 * Set the data 
	 * @param data the data
	 */
	public void setData(Object data)
	{
		this.data = data;
	}

	/**
	 * Get the defaults
	 * @return the defaults
	 */
	public Object getDefaults()
	{
		return defaults;
	}

	/**
	 * Set the defaults
	 * @param defaults the defaults
	 */
	public void setDefaults(Object defaults)
	{
		this.defaults = defaults;
	}
}
