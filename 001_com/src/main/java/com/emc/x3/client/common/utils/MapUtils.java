package com.emc.x3.client.common.utils;

import java.util.Map;

/**
 * This class provide some util methods to work with {@link Map}.
 * 
 */
public abstract class MapUtils
{
	
	/**
	 * Get the {@link String} value of an attribute a the corresponding key.
	 * @param map 
	 * @param key
	 * @return attribute value
	 */
	public static String getAttribute(Map<String, Object> map, String key)
	{
		// A null map, null key, missing key or null value gives null. Any other value comes back
		// as its toString.
		Object value = null;
		if (map!=null && key!=null && map.containsKey(key))
			value = map.get(key);
		return value!=null?value.toString():null;
	}
	
	/**
	 * Get the {@link Boolean} value of an attribute.
	 * @param map
	 * @param key
	 * @return boolean value
	 */
	public static boolean getBooleanAttribute(Map<String, Object> map, String key)
	{
		return getBooleanAttribute(map, key, false); // default value false
	}
	
	/**
	 * Get the {@link Boolean} value of an attribute, either a {@link Boolean} or the corresponding {@link String}.
	 * 
	 * @param map
	 * @param key
	 * @param defaultValue
	 * @return boolean value
	 */
	public static boolean getBooleanAttribute(Map<String, Object> map, String key, boolean defaultValue)
	{
		// A Boolean is used as is. Other values go through toString and Boolean.parseBoolean, so
		// "TRUE" gives true and "yes" gives false. An empty string, null value or missing key
		// gives defaultValue.
		boolean bReturn = defaultValue;
		Object value = null;
		
		if (map!=null && key!=null && map.containsKey(key))
		{
			value = map.get(key);
			
			if (value!=null)
			{
				if (value instanceof Boolean)
					bReturn = (Boolean) value;
				else if (!value.toString().isEmpty())
					bReturn = Boolean.parseBoolean(value.toString());
			}
			
			return bReturn;
		}
		
		return defaultValue;
	}

}
