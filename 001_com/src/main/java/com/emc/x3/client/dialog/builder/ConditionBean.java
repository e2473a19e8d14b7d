/*
 * Parses a condition string made of getValue(attr).operator('value') terms into ConditionBean
 * objects held in a Conditions list. Each bean keeps the attribute, operator, value, joining
 * operand and a rebuilt condition text, which AdvancedConditions later finds in the full
 * expression and replaces with a truth value. getConditions tries REGEXP_GET_VALUE first, for
 * simple conditions only. If that yields nothing, it falls back to a scan between dots that uses
 * the attribute names collected in order by getAttributesInCondition.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.StringUtils;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Bean representing a condition.
 * 
 */
public class ConditionBean
{
	private static final Logger LOG = Logger.getLogger(ConditionBean.class.getName());

	public static final String OP_EQUALS = "equals";
	public static final String OP_IS = "is";
	public static final String OP_IS_NOT = "isNot";
	public static final String OP_NOT_EQUALS = "notEquals";
	public static final String OP_CONTAINS = "contains";
	public static final String OP_BEGIN_WITH = "beginWith";
	public static final String OP_END_WITH = "endWith";
	public static final String OP_NOT_CONTAINS = "notContains";
	public static final String OP_IS_GREATER_THAN = "isGreaterThan";
	public static final String OP_IS_GREATER_OR_EQUALS_THAN = "isGreaterOrEqualsThan";
	public static final String OP_IS_LESS_THAN = "isLessThan";
	public static final String OP_IS_LESS_OR_EQUALS_THAN = "isLessOrEqualsThan";
	public static final String AND_LOGICAL = "&&";
	public static final String AND = "&";
	public static final String OR_LOGICAL = "||";
	public static final String OR = "|";
	/**
	 * Order matters in the dot scan, which takes the first listed operator found in the span.
	 * OP_IS and OP_IS_NOT are absent, so terms using them produce no bean.
	 */
	private static final List<String> operators = new ArrayList<String>();
	/**
	 * "&&" and "||" precede "&" and "|" so the dot scan records the two-character form; index 0,
	 * "&&", is also the default operand in the regex path.
	 */
	private static final List<String> operands;
	static
	{
		operators.add(OP_EQUALS);
		operators.add(OP_NOT_EQUALS);
		operators.add(OP_BEGIN_WITH);
		operators.add(OP_END_WITH);
		operators.add(OP_CONTAINS);
		operators.add(OP_NOT_CONTAINS);
		operators.add(OP_IS_GREATER_THAN);
		operators.add(OP_IS_GREATER_OR_EQUALS_THAN);
		operators.add(OP_IS_LESS_THAN);
		operators.add(OP_IS_LESS_OR_EQUALS_THAN);

		operands = new ArrayList<String>();
		operands.add(AND_LOGICAL);
		operands.add(AND);
		operands.add(OR_LOGICAL);
		operands.add(OR);
	}
	private final String m_condition;
	private final String m_attrName;
	private final String m_value;
	private final boolean m_valueIsAttr;
	private final String m_operator;
	private final String m_operand;
	/**
	 * Captures attribute (1), operator (2), quoted value (3) and an optional trailing && or ||
	 * (4); "(getValue(status).equals('open')) &&" gives status, equals, open, &&.
	 */
	public static final RegExp REGEXP_GET_VALUE = RegExp.compile("\\(?\\s*\\(\\s*getValue\\(\\s*([\\w]*?)\\s*\\).([\\w]*?)\\(\\s*'(.*?)'\\s*\\)\\s*\\)\\s*(\\&\\&|\\|\\|)?\\)?", "g");
	/**
	 * The global form walks every getValue call through repeated exec; the non-global form below
	 * always matches from the start of its input.
	 */
	public static final RegExp REGEXP_GET_VALUE_ATTR_GLOBAL = RegExp.compile("getValue\\(\\s*([\\w]*?)\\s*\\)", "g");
	public static final RegExp REGEXP_GET_VALUE_ATTR = RegExp.compile("getValue\\(\\s*([\\w]*?)\\s*\\)");

	/**
	 * Instantiates a new condition bean.
	 * 
	 * @param attrName attribute name
	 * @param operator operator in condition dialog
	 * @param value value in condition dialog
	 * @param operand operand
	 */
	public ConditionBean(String attrName, String operator, String value, String operand)
	{
		this(attrName, operator, value, operand, false);
	}
	
	/**
	 * Instantiates a new condition bean.
	 * 
	 * @param attrName attribute name
	 * @param operator operator in condition dialog
	 * @param value value in condition dialog
	 * @param operand operand
	 * @param isAttr is attribute
	 */
	public ConditionBean(String attrName, String operator, String value, String operand, boolean isAttr)
	{
		// This text must match the condition string exactly for AdvancedConditions to substitute
		// it; ("status","equals","open",null) gives getValue(status).equals('open'), and with
		// isAttr the value is wrapped as getValue(value) inside the quotes.
		m_condition = "getValue(" + attrName + ")." + operator + "('" + (isAttr ? "getValue(" + value +")" : value) + "')";
		m_attrName = attrName;
		m_operator = operator;
		m_value = value;
		m_valueIsAttr = isAttr;
		m_operand = operand;
	}

	/**
	 * Get the full condition.
	 * 
	 * @return the condition
	 */
	public String getCondition()
	{
		return m_condition;
	}

	/**
	 * Get the attribute name.
	 * 
	 * @return the name
	 */
	public String getAttrName()
	{
		return m_attrName;
	}

	/**
	 * Get the operator.
	 * 
	 * @return the operator
	 */
	public String getOperator()
	{
		return m_operator;
	}

	/**
	 * Get the value.
	 * 
	 * @return the value
	 */
	public String getValue()
	{
		return m_value;
	}

	/**
	 * Get the value is an attribute.
	 * 
	 * @return true or false
	 */
	public boolean isValueAttribute()
	{
		return m_valueIsAttr;
	}
	
	/**
	 * Get the operand.
	 * 
	 * @return the operand
	 */
	public String getOperand()
	{
		return m_operand;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[AttrName: ");
		sb.append(m_attrName);
		sb.append(" - Operator: ");
		sb.append(m_operator);
		sb.append(" - Value: ");
		sb.append(m_value);
		
		if (m_valueIsAttr)
			sb.append(" - Value is an attribute");
		
		if (m_operand != null && m_operand.length() > 0)
		{
			sb.append(" - Operand: ");
			sb.append(m_operand);
		}

		sb.append("]");

		sb.append("    -   ").append(m_condition);
		return sb.toString();
	}

	/**
	 * Initialize conditions from a full condition.
	 * 
	 * @param condition full condition
	 * @return conditions
	 */
	public static Conditions initConditions(String condition)
	{
		Conditions conditions = getConditions(condition, false);
		LOG.finest("Conditions: " + conditions);
		return conditions;
	}
	
	/**
	 * Initialize advanced conditions from a full condition.
	 * 
	 * @param condition full condition
	 * @return conditions
	 */
	public static AdvancedConditions initAdvancedConditions(String condition)
	{
		// Advanced parsing skips the regex path and uses only the dot scan, and the original text
		// is kept so the whole expression can be evaluated later.
		Conditions conditions = getConditions(condition, true);
		AdvancedConditions advancedConditions = new AdvancedConditions(condition);
		advancedConditions.addAll(conditions);
		return advancedConditions;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof ConditionBean)
		{
			// Equality and hashCode use only the rebuilt text, so beans that differ only in
			// operand are equal.
			return getCondition().equals(((ConditionBean) obj).getCondition());
		}

		return super.equals(obj);
	}	

	@Override
	public int hashCode()
	{
		return m_condition.hashCode();
	}
	
	/**
	 * Extract attribute names in condition string.
	 * 
	 * @param condition condition
	 * @return attribute names if exist, empty list otherwise
	 */
	private static List<String> getAttributesInCondition(String condition)
	{
		List<String> result = new ArrayList<String>();
		
		// The static global regex keeps lastIndex between calls, so it is reset to scan this
		// string from the start.
		REGEXP_GET_VALUE_ATTR_GLOBAL.setLastIndex(0);
		MatchResult matcherAttr = REGEXP_GET_VALUE_ATTR_GLOBAL.exec(condition);
		while (matcherAttr != null)
		{
			String sAttr = null;

			int groupCount = matcherAttr.getGroupCount();
			if (groupCount >= 1)
			{
				sAttr = matcherAttr.getGroup(1);

				if (!StringUtils.isNullOrEmptyTrimmed(sAttr))
				{
					result.add(sAttr);
				}
			}
			matcherAttr = REGEXP_GET_VALUE_ATTR_GLOBAL.exec(condition);
		}

		if (!result.isEmpty())
		{
			return result;
		}

		// Runs only when the regex finds no word-only name, e.g. getValue(a-b); it takes the text
		// between each "getValue(" and the next ')'.
		int posStart = condition.indexOf("getValue(");
		int posEnd;
		while (posStart != -1)
		{
			posEnd = condition.indexOf(')', posStart);

			if (posEnd != -1)
			{
				String attrName = condition.substring(posStart + XmlDialogConstants.GET_VALUE_LENGTH, posEnd);
				result.add(attrName);
				posEnd++;
			}
			else
			{
				posEnd = posStart + 1;
			}
			posStart = condition.indexOf("getValue(", posEnd);
		}

		return result;
	}
	
	/**
	 * Fill conditions from string.
	 * 
	 * @param condition string containing the conditions
	 * @param isAdvanced is advanced conditions
	 * @return conditions
	 */
	private static Conditions getConditions(String condition, boolean isAdvanced)
	{
		Conditions result = new Conditions(condition);

		String sCondText = condition;

		REGEXP_GET_VALUE.setLastIndex(0);
		MatchResult matcherExpression = REGEXP_GET_VALUE.exec(sCondText);
		while (!isAdvanced && matcherExpression != null)
		{
			int groupCount = matcherExpression.getGroupCount();
			if (groupCount < 4)
				continue;

			String sAttr = matcherExpression.getGroup(1);
			String sEqual = matcherExpression.getGroup(2);

			// Terms whose operator is not in the list are consumed but add no bean.
			boolean isSupportedOperator = (operators.indexOf(sEqual) != -1);

			String sText = matcherExpression.getGroup(3);
			String operand = null;
			boolean isSupportedOperand = false;

			if (groupCount == 5)
			{
				operand = matcherExpression.getGroup(4);
				isSupportedOperand = (operands.indexOf(operand) != -1);
			}

			//attribute value check
			boolean isValueAttribute = false;			
			// A value that is itself getValue(x) is reduced to x and flagged as an attribute
			// reference.
			MatchResult matcherAttr = REGEXP_GET_VALUE_ATTR.exec(sText);
			if (matcherAttr != null)
			{
				groupCount = matcherAttr.getGroupCount();
				sText = matcherAttr.getGroup(1);
				isValueAttribute = true;
			}
			
			if (sText.trim().length() == 0)
				sText = "";

			// Fetched before the add so the operand depends on whether another term follows: the
			// last term gets null, and an earlier one gets its own operand if supported, "&&"
			// otherwise.
			matcherExpression = REGEXP_GET_VALUE.exec(sCondText);

			if (isSupportedOperator)
			{
				result.add(new ConditionBean(sAttr, sEqual, sText, (matcherExpression != null && isSupportedOperand) ? operand : ((matcherExpression != null) ? operands.get(0) : null), isValueAttribute));
			}
		}

		// The fallback runs only when the regex path added nothing, which is always so for
		// advanced conditions.
		if (!result.isEmpty())
		{
			return result;
		}

		List<String> attrNames = getAttributesInCondition(condition);

		String operator, value, attrName, operand;
		operator = value = attrName = operand = null;
		boolean operatorFound, valueFound, isValueAttribute;
		// Each dot starts a span that ends at the next dot, or at the last character, and bounds
		// the operator and operand search.
		int i = 0, posStart = condition.indexOf("."), index = 0;
		
		while (posStart != -1)
		{
			operatorFound = valueFound = false;

			int posEnd = condition.indexOf(".", posStart + 1);
			if (posEnd == -1)
				posEnd = condition.length() - 1;

			operator = null;
			int posOperator = -1;
			for (i = 0; i < operators.size(); i++)
			{
				operator = operators.get(i);
				posOperator = condition.indexOf(operator, posStart);
				if (posOperator != -1 && posOperator > posStart && posOperator < posEnd)
					break;

				operator = null;
			}

			if (operator != null && posOperator != -1)
			{
				operatorFound = true;

				int posStartValue = condition.indexOf("('", posOperator);
				if (posStartValue != -1)
				{
					// The first increment skips "(" so the "')" search starts at the quote; the
					// second skips the quote so the value starts after it.
					posStartValue++;
					int posEndValue = condition.indexOf("')", posStartValue);
					posStartValue++;

					if (posEndValue != -1)
					{
						valueFound = true;
						value = condition.substring(posStartValue, posEndValue);

						operand = null;
						for (i = 0; i < operands.size(); i++)
						{
							operand = operands.get(i);
							int posOperand = condition.indexOf(operand, posEndValue);
							if (posOperand != -1 && posOperand > posEndValue && posOperand < posEnd)
								break;

							operand = null;
						}

						value = value.trim();
						// Names are consumed in order of appearance, and a value holding getValue
						// takes the next one; getValue(a).equals('getValue(b)') with names [a, b]
						// gives attribute a and value b flagged as attribute.
						attrName = attrNames.get(index++);

						isValueAttribute = false;
						if (value.indexOf("getValue(") != -1)
						{
							value = attrNames.get(index++);
							isValueAttribute = true;
						}
						
						if (value.trim().length() == 0)
							value = "";

						result.add(new ConditionBean(attrName, operator, value, operand, isValueAttribute));
						// Moves the span end past the value, so the next dot search starts after
						// "')".
						posEnd = posEndValue + 1;
					}
				}
			}

			if (operatorFound && valueFound)
			{
				posStart = condition.indexOf(".", posEnd + 1);
			}
			else if (!(operatorFound && valueFound))
			{
				posStart = condition.indexOf(".", posStart + 1);
			}
		}

		return result;
	}
}
