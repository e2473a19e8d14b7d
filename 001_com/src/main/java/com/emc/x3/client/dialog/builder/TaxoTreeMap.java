package com.emc.x3.client.dialog.builder;

import java.util.List;
import java.util.Map;

/**
 * Holds the children and defaults of a taxonomy tree.
 */
class TaxoTreeMap  
{

	List<Map<String, Object>> oDataChildren;
	List<Map<String, Object>> oDataDefaults;
	
	/**
	 * Create a TaxoTreeMap Object
	 * 
	 * @param oDataChildren The taxonomy tree children map
	 * @param oDataDefaults The taxonomy tree defaults map
	 */
	public TaxoTreeMap(List<Map<String, Object>> oDataChildren, List<Map<String, Object>> oDataDefaults)
	{
		// The lists are kept by reference, not copied. The getters return the caller's own lists,
		// so changes on either side are shared.
		this.oDataChildren = oDataChildren;
		this.oDataDefaults = oDataDefaults;
	}
	
	/**
	 * Return the taxonomy tree children map
	 * @return	The taxonomy tree children map
	 */
	public List<Map<String, Object>> getChildren()
	{
		return oDataChildren;
	}

	/**
	 * Return the taxonomy tree defaults map
	 * @return The taxonomy tree defaults map
	 */
	public List<Map<String, Object>> getDefaults()
	{
		return oDataDefaults;
	}

}
