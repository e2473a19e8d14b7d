/*
 * Evaluates a condition string as a JavaScript boolean expression in the browser. Each bean in
 * this list is resolved through resolveConditionBean, and every copy of its exact condition text
 * is replaced by true or false. Any getValue(attr) calls still left are replaced by the
 * attribute's value as a script literal, with date attributes turned into epoch milliseconds, and
 * the resulting text goes to the native eval.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.StringUtils;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Advanced implementation of conditions.
 * 
 */
public class AdvancedConditions extends Conditions
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(AdvancedConditions.class.getName());
	/**
	 * Matches plain decimal numbers with an optional leading minus, fraction and exponent, such as
	 * "-3", "1.", ".5" or "2e10"; "+3" and " 3" do not match and are quoted as strings.
	 */
	private static final RegExp REGEXP_NUMBER = RegExp.compile("^-?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$");

	/**
	 * Instantiates a new advanced conditions.
	 * 
	 * @param condition condition
	 */
	public AdvancedConditions(String condition)
	{
		super(condition);
	}

	@Override
	public boolean checkCondition(Map<String, String> attributes)
	{
		return checkCondition(attributes, null, null);
	}

	@Override
	public boolean checkCondition(Map<String, String> attributes, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat)
	{
		// Stays false when any step throws, so an unparsable date or a script error makes the
		// condition fail instead of propagating.
		boolean result = false;
		try
		{
			String resolvedCondition = condition;
			for (int i = 0; i < size(); i++)
			{
				ConditionBean bean = get(i);
				boolean resolve = resolveConditionBean(bean, attributes, attributesUsingDateFormatter, dateTimeFormat);

				int index = resolvedCondition.indexOf(bean.getCondition());
				while (index != -1)
				{
					resolvedCondition = resolvedCondition.replace(bean.getCondition(), resolve ? "true" : "false");
					index = resolvedCondition.indexOf(bean.getCondition());
				}
			}

			//resolve attributes value							
			MatchResult matcherExpression = ConditionBean.REGEXP_GET_VALUE_ATTR.exec(resolvedCondition);
			while (matcherExpression != null)
			{
				int groupCount = matcherExpression.getGroupCount();

				// GWT counts group 0 in getGroupCount, so 2 means the single attribute-name
				// capture is present.
				if (groupCount == 2)
				{
					String getValue = matcherExpression.getGroup(0);
					String sAttr = matcherExpression.getGroup(1);						
					String value = attributes.get(sAttr);
					if (attributesUsingDateFormatter != null && attributesUsingDateFormatter.contains(sAttr))
					{
						if (StringUtils.isNullOrEmpty(value))
							value = "0";
						else
						{
							Date date = dateTimeFormat.parseStrict(value);
							value = date.getTime() + "";
						}
					}
					
					// Replaces every copy of this call; REGEXP_GET_VALUE_ATTR is not global, so
					// the next exec restarts at the beginning and finds the next remaining call.
					// Example: "getValue(age) > 18" with age "20" becomes "20 > 18".
					resolvedCondition = resolvedCondition.replace(getValue, toScriptLiteral(value));								
					matcherExpression = ConditionBean.REGEXP_GET_VALUE_ATTR.exec(resolvedCondition);
				}
			}

			result = eval(resolvedCondition);
		}
		catch (Exception e)
		{
			LOG.log(Level.WARNING, "Error while executing condition eval", e);
		}

		return result;
	}

	@Override
	public boolean isSimple()
	{
		return false;
	}

	@Override
	public boolean isAdvanced()
	{
		return true;
	}

	@Override
	public boolean isEmpty()
	{
		// An advanced condition with no parsed beans can still be evaluated from its raw text, so
		// it counts as empty only when that text is also null or empty.
		return super.isEmpty() && StringUtils.isNullOrEmpty(condition);
	}

	/**
	 * Convert an attribute value to a JavaScript literal.
	 * 
	 * @param value attribute value
	 * @return number, boolean or null literal as is, quoted string literal otherwise
	 */
	private static String toScriptLiteral(String value)
	{
		if (value == null)
			return "null";
		// Booleans, null and numbers pass through unquoted so the expression compares them as
		// such; "20" stays 20 while "O'Neil" becomes 'O\'Neil'.
		if ("true".equals(value) || "false".equals(value) || "null".equals(value) || REGEXP_NUMBER.test(value))
			return value;

		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			if (ch == '\\' || ch == '\'' || ch == '"')
				sb.append('\\').append(ch);
			else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029' || ch == '<' || ch == '>')
			{
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			}
			else
				sb.append(ch);
		}
		return sb.append('\'').toString();
	}

	/**
	 * Eval method.
	 * 
	 * @param jsString js expression
	 * @return exec result
	 */
	private static native boolean eval(String jsString) /*-{
		return eval('(' + jsString + ')');
	}-*/;
}
