// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.utils;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.rendering_options.RenderingOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers on lists of attributes (name/value pairs). The attribute types are those of Documentum: 0 boolean,
 * 1 integer, 2 string, 3 id, 4 time, 5 double.
 */
public class AttributeUtils {

	private static final int TYPE_BOOLEAN = 0;
	private static final int TYPE_STRING = 2;

	public static Attribute createAttribute(String name, String value, int type) {
		Attribute attribute = new Attribute();
		attribute.setName(name);
		attribute.setValue(value);
		attribute.setType(type);
		return attribute;
	}

	public static Attribute createAttribute(String name, String value) {
		return createAttribute(name, value, TYPE_STRING);
	}

	public static Attribute createAttribute(String name, Boolean value) {
		return createAttribute(name, value != null ? value.toString() : null, TYPE_BOOLEAN);
	}

	/** The first attribute of the list with that name, or null. */
	public static Attribute getAttributeFromList(List<Attribute> attributes, String name) {
		if (attributes != null) {
			for (Attribute attribute : attributes) {
				if (attribute != null && attribute.getName() != null && attribute.getName().equals(name)) {
					return attribute;
				}
			}
		}
		return null;
	}

	public static boolean hasAttributeInList(List<Attribute> attributes, String name) {
		return getAttributeFromList(attributes, name) != null;
	}

	/** The value of the attribute with that name, or null. */
	public static String getValueFromList(List<Attribute> attributes, String name) {
		return getValueFromList(attributes, name, null);
	}

	/** The value of the attribute with that name, or defaultValue when there is none or it has no value. */
	public static String getValueFromList(List<Attribute> attributes, String name, String defaultValue) {
		Attribute attribute = getAttributeFromList(attributes, name);
		return attribute != null && attribute.getValue() != null ? attribute.getValue() : defaultValue;
	}

	/** Removes the attributes with that name. */
	public static void removeAttributeFromList(List<Attribute> attributes, String name) {
		if (attributes != null) {
			Iterator<Attribute> it = attributes.iterator();
			while (it.hasNext()) {
				Attribute attribute = it.next();
				if (attribute != null && attribute.getName() != null && attribute.getName().equals(name)) {
					it.remove();
				}
			}
		}
	}

	/** Replaces the attribute of the same name in the list, or adds it when there is none. */
	public static void updateListWithAttribute(List<Attribute> attributes, Attribute attribute) {
		updateListWithAttribute(attributes, attribute, true);
	}

	/**
	 * Puts each attribute of source into attributes; an attribute already in attributes is replaced only when
	 * overwrite is true.
	 */
	public static void updateListWithList(List<Attribute> attributes, List<Attribute> source, boolean overwrite) {
		if (source != null) {
			for (Attribute attribute : source) {
				updateListWithAttribute(attributes, attribute, overwrite);
			}
		}
	}

	private static void updateListWithAttribute(List<Attribute> attributes, Attribute attribute, boolean overwrite) {
		if (attributes == null || attribute == null) {
			return;
		}
		Attribute existing = getAttributeFromList(attributes, attribute.getName());
		if (existing == null) {
			attributes.add(attribute);
		} else if (overwrite) {
			attributes.set(attributes.indexOf(existing), attribute);
		}
	}

	/** The names and values of the attributes, put into map, or into a new map when map is null. */
	public static Map<String, String> convertAttributesToMap(List<Attribute> attributes, Map<String, String> map) {
		Map<String, String> result = map != null ? map : new LinkedHashMap<String, String>();
		if (attributes != null) {
			for (Attribute attribute : attributes) {
				result.put(attribute.getName(), attribute.getValue());
			}
		}
		return result;
	}

	/** A new list of string attributes, one per entry of the map. */
	public static List<Attribute> convertMapToAttributes(Map<String, String> map) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				attributes.add(createAttribute(entry.getKey(), entry.getValue()));
			}
		}
		return attributes;
	}

	/** A new list of attributes from the properties of a model that hold a string, a number or a boolean. */
	public static List<Attribute> convertModelMapToAttributes(Map<String, Object> properties) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		if (properties != null) {
			for (Map.Entry<String, Object> entry : properties.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					attributes.add(createAttribute(entry.getKey(), value.toString()));
				}
			}
		}
		return attributes;
	}

	/** The rendering option of the list for that attribute name, or null. */
	public static RenderingOption getRenderingOptionFromList(List<RenderingOption> renderingOptions, String name) {
		if (renderingOptions != null) {
			for (RenderingOption renderingOption : renderingOptions) {
				if (renderingOption.getName() != null && renderingOption.getName().equals(name)) {
					return renderingOption;
				}
			}
		}
		return null;
	}

	/** Whether the object id is that of a document: Documentum ids of documents start with "09". */
	public static boolean isDocument(String id) {
		return id != null && id.startsWith("09");
	}
}
