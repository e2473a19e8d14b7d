package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.core.FastMap;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provide some util methods to work with {@link JSONObject} and {@link JSONArray}.
 * 
 */
public abstract class JsonUtils
{
	private static final Logger LOG = Logger.getLogger(JsonUtils.class.getName());
	
	/**
	 * Get all primary attributes which are not array or object.
	 * @param jsObject
	 * @return
	 */
	public static Map<String, Object> getAllAttributes(JSONObject jsObject)
	{
		// Only number, boolean and string values are copied; objects, arrays and any other value
		// are left out. Numbers are cast to int, which truncates toward zero, so 2.9 becomes 2 and
		// -2.9 becomes -2.
		Map<String, Object> map = new FastMap<Object>();
		JSONValue j;
		for (String key : jsObject.keySet())
		{
			j = jsObject.get(key);
			if(j.isNumber()!=null)
				map.put(key, (int)j.isNumber().doubleValue());
			else if (j.isBoolean()!=null)
				map.put(key, j.isBoolean().booleanValue());
			else if (j.isString()!=null)
				map.put(key, j.isString().stringValue());
		}
		return map;
	}

	/**
	 * Get the {@link String} value of an attribute for the corresponding key.
	 * @param jsObject
	 * @param key
	 * @return String
	 */
	public static String getAttribute(JSONObject jsObject, String key)
	{
		// A missing key gives null. Numbers are truncated to int as in getAllAttributes, so 7.5
		// gives "7". Objects and arrays come back as their JSON text.
		String value = null;
		JSONValue j = jsObject.get(key);
		if (j!=null)
		{
			if(j.isNumber()!=null)
				value = String.valueOf((int)j.isNumber().doubleValue());
			else if (j.isBoolean()!=null)
				value = String.valueOf(j.isBoolean().booleanValue());
			else if (j.isString()!=null)
				value = j.isString().stringValue();
			else
				value = j.toString();
		}
		return value;
	}
	
	/**
	 * Get the {@link Boolean} value of an attribute.
	 * @param jsObject
	 * @param key
	 * @return boolean
	 */
	public static boolean getBooleanAttribute(JSONObject jsObject, String key)
	{
		return getBooleanAttribute(jsObject, key, false);
	}
	
	/**
	 * Get the {@link Boolean} value of an attribute for the corresponding key.
	 * @param jsObject
	 * @param key
	 * @param defaultValue
	 * @return boolean
	 */
	public static boolean getBooleanAttribute(JSONObject jsObject, String key, boolean defaultValue)
	{
		// Only a JSON boolean is read. A missing key or any other type gives defaultValue,
		// including the string "true".
		boolean value = defaultValue;
		JSONValue j = jsObject.get(key);
		if (j!=null)
		{
			if(j.isBoolean()!=null)
				value = j.isBoolean().booleanValue();
		}
		return value;
	}

	/**
	 * Collects objects stored under key without an attribute filter. The search rules are on the
	 * six-argument overload.
	 */
	public static List<JSONObject> getAllObjects(JSONValue jsObject, String key, boolean goDeep)
	{
		List<JSONObject> listObjects = new ArrayList<JSONObject>();
		getAllObjects(listObjects, jsObject, key, null, null, goDeep);
		return listObjects;
	}
	
	public static List<JSONObject> getAllObjects(JSONValue jsObject, String key, String attributeName, String attributeValue, boolean goDeep)
	{
		List<JSONObject> listObjects = new ArrayList<JSONObject>();
		getAllObjects(listObjects, jsObject, key, attributeName, attributeValue, goDeep);
		return listObjects;
	}
	
	/**
	 * Appends matches to listObjects. In an object only the entries named key are examined, so
	 * objects under other keys are never searched, even with goDeep. The attribute filter applies
	 * only when both attributeName and attributeValue are non-null. It compares against the
	 * attribute's toString, so a number 5 matches "5". A null jsValue, null key or empty key adds
	 * nothing.
	 */
	public static void getAllObjects(List<JSONObject> listObjects, JSONValue jsValue, String key, String attributeName, String attributeValue, boolean goDeep)
	{
		JSONValue itemValue = null;
		
		try
		{
			// check for valid parameters
			if (jsValue!=null && key!=null && key.length()>0)
			{
				// JSON object?
				if (jsValue.isObject()!=null)
				{
					// loop by all object keys
					JSONObject jsObject = jsValue.isObject();
					for (Iterator<String> iterator=jsObject.keySet().iterator(); iterator.hasNext();)
					{
						// get current field name
						String currentKey = iterator.next();
						// match key
						if (key.equals(currentKey))
						{
							// get most top attribute value from JSON structure
							JSONValue currentValue = jsObject.get(currentKey);
							// Primitive values under key are ignored; only objects and arrays give
							// results. With goDeep the search continues inside each matched object
							// and into arrays nested in a matched array.
							if (currentValue.isObject()!=null)
							{
								JSONObject currentObject = currentValue.isObject();
								
								if (attributeName!=null && attributeValue!=null)
								{
									// check attribute name-value
									Map<String, Object> map = getAllAttributes(currentObject);
									if (map!=null && map.containsKey(attributeName))
									{
										Object attrValue = map.get(attributeName);
										if (attrValue!=null && attributeValue.equals(attrValue.toString()))
											itemValue = currentObject;
									}
								}
								else
									itemValue = currentObject;
								
								// add to collection
								if (itemValue!=null && itemValue.isObject()!=null)
									listObjects.add(itemValue.isObject());
								
								// check child nodes
								if (goDeep && !currentObject.keySet().isEmpty())
									getAllObjects(listObjects, currentObject, key, attributeName, attributeValue, goDeep);
							}
							else if (currentValue.isArray()!=null)
							{
								JSONArray currentArray = currentValue.isArray();
								for (int i=0; i<currentArray.size(); i++)
								{
									JSONValue jsonValue = currentArray.get(i);
									if (jsonValue.isObject()!=null)
									{
										if (attributeName!=null && attributeValue!=null)
										{
											// check attribute name-value
											Map<String, Object> map = getAllAttributes(jsonValue.isObject());
											if (map!=null && map.containsKey(attributeName))
											{
												Object attrValue = map.get(attributeName);
												if (attrValue!=null && attributeValue.equals(attrValue.toString()))
													listObjects.add(jsonValue.isObject());
											}
										}
										else
											listObjects.add(jsonValue.isObject());
										
										// check child nodes
										if (goDeep && !jsonValue.isObject().keySet().isEmpty())
											getAllObjects(listObjects, jsonValue.isObject(), key, attributeName, attributeValue, goDeep);
									}
									
									if (goDeep && jsonValue.isArray()!=null && jsonValue.isArray().size()>0)
										getAllObjects(listObjects, jsonValue.isArray(), key, attributeName, attributeValue, goDeep);
								}
							}
						}
					}
				}
				else if (jsValue.isArray()!=null)
				{
					JSONArray jsArray = jsValue.isArray();
					for (int i=0; i<jsArray.size(); i++)
					{
						JSONValue jsonValue = jsArray.get(i);
						if (jsonValue.isObject()!=null)
							listObjects.add(jsonValue.isObject());
						else if (goDeep && jsonValue.isArray()!=null && jsonValue.isArray().size()>0)
							getAllObjects(listObjects, jsonValue.isArray(), key, attributeName, attributeValue, goDeep);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception ends the search. Objects added before it stay in listObjects.
			LOG.log(Level.SEVERE,"Exception while finding object "+key, e);
		}
	}
	
	/**
	 * Returns null when key is absent or its value is not an object.
	 */
	public static JSONObject getObject(JSONObject jsObject, String key)
	{
		JSONValue j;
		if (jsObject.containsKey(key) == true)
		{
			j = jsObject.get(key);
			if (j != null && j.isObject() != null)
				return j.isObject();
		}
		return null;
	}
	
	/**
	 * Get child objects of type {@link JSONObject} from the given array.
	 * 
	 * @param jsValue
	 * @return
	 */
	public static List<JSONObject> getChildObjects(JSONValue jsValue)
	{
		// Only a JSON array is read; an object or null gives an empty list. Non-object elements
		// are skipped.
		List<JSONObject> listObjects = new ArrayList<JSONObject>();
		
		// valid parameters
		if (jsValue!=null && jsValue.isArray()!=null)
		{
			// get objects as array
			JSONArray jsArray = (JSONArray) jsValue;
			for (int i=0; i<jsArray.size(); i++)
			{
				JSONValue jsonValue = jsArray.get(i);
				if (jsonValue.isObject()!=null)
					listObjects.add(jsonValue.isObject());
			}
		}
		
		return listObjects;
	}
	
	/**
	 * Get child objects or arrays from the given object by excluding keys and keeping the order of the keys.
	 * 
	 * @param keysOrder list that will be filled with ordered keys containing objects or arrays
	 * @param jsObject root object containing the keys and objects to filter
	 * @param excludeKeyNames list of keys names to exclude from the filter, if empty, none key will be excluded
	 * @return list of objects containing objects or arrays
	 */
	public static List<JSONValue> getChildObjects(List<String> keysOrder, JSONObject jsObject, List<String> excludeKeyNames)
	{
		// keysOrder receives the key of each returned value at the same index, so both lists stay
		// aligned. It is appended to, not cleared, and keys follow keySet order.
		List<JSONValue> listObjects = new ArrayList<JSONValue>();
		
		if (jsObject!=null && jsObject.isObject()!=null)
		{
			// get objects as array
			JSONObject jsonObj = (JSONObject) jsObject;
			for (Iterator<String> iterator = jsonObj.keySet().iterator(); iterator.hasNext();)
			{
				String key = iterator.next();
				
				// Filter the excluded keys
				if (excludeKeyNames!=null && !excludeKeyNames.isEmpty() && excludeKeyNames.contains(key))
					continue;
				
				// Only object and array values are returned. Keys in excludeKeyNames were skipped
				// above; a null or empty exclude list keeps every key.
				JSONValue itemValue = jsonObj.get(key);
				if (itemValue!=null && (itemValue.isObject()!=null || itemValue.isArray()!=null))
				{
					if (keysOrder!=null)
						keysOrder.add(key);
					listObjects.add(itemValue);
				}
			}
		}
		
		return listObjects;
	}
	
	/**
	 * Get child objects. 
	 * 
	 * @param jsObject Root object to parse
	 * @return List of found JSONValue objects 
	 */
	public static List<JSONValue> getChildObjects(JSONObject jsObject)
	{
		return getChildObjects(null, jsObject);
	}
	
	/**
	 * Get child objects, keeping the order of the keys.
	 * 
	 * @param keysOrder List that will be filled in the same order with object names
	 * @param jsObject Root object to parse
	 * @return List of found JSONValue objects 
	 */
	public static List<JSONValue> getChildObjects(List<String> keysOrder, JSONObject jsObject)
	{
		return getChildObjects(keysOrder, jsObject, null);
	}
	
	/**
	 * Count available child objects or arrays of the given object, or the items of the given array.
	 * 
	 * @param jsValue
	 * @return
	 */
	public static int countChildObjects(JSONValue jsValue)
	{
		// For an object only object or array values are counted. For an array every element
		// counts, primitives included, so [1, {}, "a"] gives 3.
		int count = 0;
		
		// JSON object?
		if (jsValue!=null && jsValue.isObject()!=null)
		{
			// get objects as array
			JSONObject jsObject = (JSONObject) jsValue;
			for (Iterator<String> iterator = jsObject.keySet().iterator(); iterator.hasNext();)
			{
				String key = iterator.next();
				JSONValue itemValue = jsObject.get(key);
				if ((itemValue!=null && itemValue.isObject()!=null) || (itemValue.isArray()!=null))
					count++;
			}
		}
		else if (jsValue!=null && jsValue.isArray()!=null)
		{
			// get objects as array
			JSONArray jsArray = (JSONArray) jsValue;
			count += jsArray.size();
		}
		
		return count;
	}
	
	/**
	 * Find object by key.
	 * @param jsonContent
	 * @param keyName
	 * @return the JSON Object of the key keyName
	 */
	public static JSONObject findObject(String jsonContent, String keyName)
	{
		return findObject(jsonContent, keyName, null, null);
	}

	/**
	 * Find object by key.
	 * @param rootJSValue
	 * @param keyName
	 * @return the JSON Object of the key keyName
	 */
	public static JSONObject findObject(JSONValue rootJSValue, String keyName)
	{
		return findObject(rootJSValue, keyName, null, null);
	}
	
	/**
	 * Find object by key and attribute value.
	 * 
	 * @param jsonContent
	 * @param keyName
	 * @param attributeName
	 * @param attributeValue
	 * @return the JSON Object of the key keyName
	 */
	public static JSONObject findObject(String jsonContent, String keyName, String attributeName, String attributeValue)
	{
		JSONValue rootJSValue = null;
		try {
			// Lenient parsing. A parse failure is logged and leaves the root null, so the result
			// is null.
			rootJSValue = JSONParser.parseLenient(jsonContent);
		} catch (JSONException jse) {
			 LOG.log(Level.SEVERE, "error while parsing json", jse);
		}
		return findObject(rootJSValue, keyName, attributeName, attributeValue);
	}
	
	/**
	 * Find object by key and attribute value.
	 * 
	 * @param rootJSValue
	 * @param keyName
	 * @param attributeName
	 * @param attributeValue
	 * @return the JSON Object of the key keyName
	 */
	public static JSONObject findObject(JSONValue rootJSValue, String keyName, String attributeName, String attributeValue)
	{
		// Only an object or array root is searched, and always with goDeep true.
		if (rootJSValue!=null && (rootJSValue.isObject()!=null || rootJSValue.isArray()!=null))
			return findObject(rootJSValue, keyName, attributeName, attributeValue, true);
		return null;
	}
	
	/**
	 * Find object by key and optionally by attribute value.
	 * 
	 * @param jsValue
	 * @param keyName
	 * @param attributeName
	 * @param attributeValue
	 * @param goDeep
	 * @return
	 */
	public static JSONObject findObject(JSONValue jsValue, String keyName, String attributeName, String attributeValue, boolean goDeep)
	{
		// Depth-first search that returns the first match in key iteration order, or null. A null
		// keyName matches any key whose value is an object. The attribute filter applies only when
		// both attributeName and attributeValue are non-null, and it compares with the attribute's
		// toString.
		JSONValue itemValue = null;
		try
		{
			// JSON object?
			if (jsValue!=null && jsValue.isObject()!=null)
			{
				// loop by all object keys
				JSONObject jsObject = (JSONObject) jsValue;
				for (Iterator<String> iterator=jsObject.keySet().iterator(); iterator.hasNext();)
				{
					// get current field name
					String currentKey = iterator.next();
					// get most top attribute value from JSON structure
					JSONObject currentObject = jsObject.get(currentKey).isObject();
					// search arrays and skip other values that are not objects
					if (currentObject==null)
					{
						// For a non-object value, arrays are searched only with goDeep; everything
						// else is skipped.
						JSONArray currentArray = jsObject.get(currentKey).isArray();
						if (goDeep && currentArray!=null && currentArray.size()>0)
						{
							itemValue = findObject(currentArray, keyName, attributeName, attributeValue, goDeep);
							if (itemValue!=null && itemValue.isObject()!=null)
								break;
						}
						continue;
					}

					// check conditions to attribute values or at least key names available or no
					if ((keyName==null && currentObject.isObject()!=null) || (keyName!=null && keyName.equals(currentKey)))
					{
						if (attributeName!=null && attributeValue!=null)
						{
							// check attribute name-value
							Map<String, Object> mapping = getAllAttributes(currentObject);
							if (mapping!=null && mapping.containsKey(attributeName))
							{
								Object attrValue = mapping.get(attributeName);
								if (attrValue!=null && attributeValue.equals(attrValue.toString()))
									itemValue = currentObject;
							}
						}
						else
							itemValue = currentObject;
						
						// type check
						if (itemValue!=null && itemValue.isObject()!=null)
							break;
							
						// check child nodes
						if (goDeep && !currentObject.keySet().isEmpty())
						{
							// The key matched but the attribute filter rejected this object, so
							// its children are searched instead.
							itemValue = findObject(currentObject, keyName, attributeName, attributeValue, goDeep);
							if (itemValue!=null && itemValue.isObject()!=null)
								break;
						}
					}
					// check deep available and child element exists keys
					else if (goDeep && !currentObject.keySet().isEmpty())
					{
						itemValue = findObject(currentObject, keyName, attributeName, attributeValue, goDeep);
						if (itemValue!=null && itemValue.isObject()!=null)
							break;
					}
				}
			}
			// try next level
			else if (jsValue!=null && jsValue.isArray()!=null)
			{
				// get objects as array
				JSONArray jsArray = (JSONArray) jsValue;
				// Only object elements of an array are searched; arrays nested directly in an
				// array are skipped.
				for (int i=0; i<jsArray.size(); i++)
				{
					JSONValue jsonValue = jsArray.get(i);
					if (jsonValue.isObject()!=null)
					{
						itemValue = findObject(jsonValue, keyName, attributeName, attributeValue, goDeep);
						if (itemValue!=null && itemValue.isObject()!=null)
							break;
					}
				}
			}
		}
		catch (Exception e)
		{
			// An exception is logged and ends the search.
			LOG.log(Level.SEVERE,"Exception while finding json object ", e);
		}
		
		return itemValue!=null ? itemValue.isObject() : null;
	}
}
