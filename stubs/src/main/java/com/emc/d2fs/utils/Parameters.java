// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.utils;

import com.emc.d2fs.models.attribute.Attribute;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named string parameters, in the text form <code>key1==value1&amp;key2==value2</code> (e.g. a menu action
 * <code>CHANNEL_EVENT==D2_ACTION_CUT</code>). A parameter holding several values separates them with '¬'.
 */
public class Parameters {

	private static final String PARAM_SEPARATOR = "&";
	private static final String VALUE_SEPARATOR = "==";
	private static final String MULTI_VALUE_SEPARATOR = "\u00ac";

	private Map<String, String> parameters;

	public Parameters() {
		this(new LinkedHashMap<String, String>());
	}

	/** Uses the given map itself, not a copy. */
	public Parameters(Map<String, String> parameters) {
		this.parameters = parameters != null ? parameters : new LinkedHashMap<String, String>();
	}

	public Parameters(Parameters parameters) {
		this(new LinkedHashMap<String, String>(parameters.parameters));
	}

	/**
	 * Parses the text form. A piece without "==" belongs to the value before it (a value holding a '&amp;').
	 */
	public Parameters(String text) throws ParseException {
		this();
		if (text == null) {
			return;
		}
		String key = null;
		int offset = 0;
		for (String piece : text.split(PARAM_SEPARATOR, -1)) {
			int pos = piece.indexOf(VALUE_SEPARATOR);
			if (pos != -1) {
				key = piece.substring(0, pos);
				parameters.put(key, piece.substring(pos + VALUE_SEPARATOR.length()));
			} else if (key != null && piece.length() > 0) {
				parameters.put(key, parameters.get(key) + PARAM_SEPARATOR + piece);
			} else if (piece.length() > 0) {
				throw new ParseException("No '" + VALUE_SEPARATOR + "' in parameter: " + piece, offset);
			}
			offset += piece.length() + PARAM_SEPARATOR.length();
		}
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public String getParameter(String key, String defaultValue) {
		String value = parameters.get(key);
		return value != null ? value : defaultValue;
	}

	/** The values of a parameter holding several values; null when absent. */
	public String[] getParameters(String key) {
		String value = parameters.get(key);
		return value != null ? value.split(MULTI_VALUE_SEPARATOR) : null;
	}

	public boolean getParameterBoolean(String key) {
		return getParameterBoolean(key, false);
	}

	public boolean getParameterBoolean(String key, boolean defaultValue) {
		String value = parameters.get(key);
		return value != null ? "true".equalsIgnoreCase(value) : defaultValue;
	}

	public boolean isParameterMultiple(String key) {
		String value = parameters.get(key);
		return value != null && value.contains(MULTI_VALUE_SEPARATOR);
	}

	/**
	 * Whether value is one of the values of the parameter; ifAbsent when the parameter is not set.
	 */
	public boolean isValueInParameter(String key, String value, boolean ifAbsent) {
		String[] values = getParameters(key);
		if (values == null) {
			return ifAbsent;
		}
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** Sets the parameter; a null value removes it. */
	public Parameters setParameter(String key, String value) {
		if (value == null) {
			parameters.remove(key);
		} else {
			parameters.put(key, value);
		}
		return this;
	}

	public Parameters setParameter(String key, boolean value) {
		return setParameter(key, String.valueOf(value));
	}

	public Parameters setParameter(String key, int value) {
		return setParameter(key, String.valueOf(value));
	}

	public Parameters setParameter(String key, String[] values) {
		return setParameter(key, values != null ? ArrayUtils.join(values, MULTI_VALUE_SEPARATOR) : null);
	}

	public Parameters addParameters(Parameters other) {
		return addParameters(other, true);
	}

	/** Adds the parameters of other; those already set are replaced only when overwrite is true. */
	public Parameters addParameters(Parameters other, boolean overwrite) {
		if (other != null) {
			for (Map.Entry<String, String> entry : other.parameters.entrySet()) {
				if (overwrite || !parameters.containsKey(entry.getKey())) {
					setParameter(entry.getKey(), entry.getValue());
				}
			}
		}
		return this;
	}

	public Parameters addParameters(List<Attribute> attributes) {
		if (attributes != null) {
			for (Attribute attribute : attributes) {
				setParameter(attribute.getName(), attribute.getValue());
			}
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			if (sb.length() > 0) {
				sb.append(PARAM_SEPARATOR);
			}
			sb.append(entry.getKey()).append(VALUE_SEPARATOR).append(entry.getValue());
		}
		return sb.toString();
	}
}
