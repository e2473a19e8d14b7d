/*
 * Evaluates a list of ConditionBean rules against a map of attribute values and folds the results
 * left to right. checkCondition walks the list and works out each rule's comparison value, which
 * may come from another attribute. It tests that value with checkOperator, then joins the result
 * to the running total with checkOperand, using the connector stored on the previous rule.
 * resolveConditionBean applies the same matching to a single rule without any joining. Date-aware
 * comparison is used only for attributes named in the formatter set, and only when a
 * DateTimeFormat is supplied.
 */
package com.emc.x3.client.dialog.builder;

import com.emc.x3.client.common.utils.StringUtils;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Conditions extends ArrayList<ConditionBean> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(Conditions.class.getName());
	protected String condition;

	public Conditions(String condition){
		this.condition=condition;
	}

	/**
	 * Evaluates with no date handling, so every operator starting with "is" parses both sides as
	 * numbers.
	 */
	public boolean checkCondition(Map<String, String> attributes){
		return checkCondition(attributes, null, null);
	}

	/**
	 * There is no operator precedence; connectors are applied strictly left to right. For rules A
	 * (connector &&), B (connector ||) and C (no connector), the running result is A, then A && B,
	 * then (A && B) || C, which is returned after the loop. An empty list gives false.
	 */
	public boolean checkCondition(Map<String, String> attributes, Set<String> attributesUsingDateFormatter,  DateTimeFormat dateTimeFormat) {
		Boolean tempResult=null;
		String tempOperand=null;

		for (int i = 0; i < this.size(); i++) {
			ConditionBean condition = this.get(i);
			String attrName= condition.getAttrName();
			String operand = condition.getOperand();
			Boolean temp=null;
			// One missing attribute makes the whole list false, whatever the connectors.
			if(!attributes.containsKey(attrName))
				return  false;

			String value=attributes.get(attrName);
			String valueCond=condition.getValue();
			// When the rule marks its value as an attribute name and that attribute exists, the
			// comparison uses that attribute's value; otherwise the literal text is used.
			if (condition.isValueAttribute() && attributes.containsKey(valueCond))
				valueCond=attributes.get(valueCond);

			if(attributesUsingDateFormatter!= null && dateTimeFormat!=null
					&& attributesUsingDateFormatter.contains(attrName) && value!=null && value.indexOf("\u00ac")!=-1){
				List<String> values = StringUtils.split(value,  "\u00ac");
				values.removeAll(Arrays.asList(""));
				// every value must match; stop at the first one that does not
				for (String val : values) {
					temp = checkOperator(condition.getOperator(), val, valueCond, attributesUsingDateFormatter != null && attributesUsingDateFormatter.contains(attrName)?dateTimeFormat:null);
					if(!temp)
						break;
				}
			}
			else
				temp = checkOperator(condition.getOperator(), value, valueCond, attributesUsingDateFormatter != null &&  attributesUsingDateFormatter.contains(attrName)?dateTimeFormat:null);

			// A rule with no connector ends evaluation with its own result when the previous rule
			// left no connector pending; any later rules are not examined.
			if(operand == null && tempOperand == null && temp != null)
				return temp;

			if (tempOperand!=null && tempResult!=null)
				temp = checkOperand(tempOperand, temp, tempResult);

			// This rule's connector is kept so it can join this result with the next rule's.
			tempOperand=operand;
			tempResult=temp;
		}

		if (tempResult!=null)
			return tempResult;

		return false;
	}

	/**
	 * Matches one rule the same way as one loop step of checkCondition. A missing attribute or a
	 * null result gives false, and the rule's connector is not applied.
	 */
	protected boolean resolveConditionBean(ConditionBean condition,Map<String, String> attributes, Set<String> attributesUsingDateFormatter, DateTimeFormat dateTimeFormat){
		String attrName= condition.getAttrName();
		String operand = condition.getOperand();
		Boolean temp=null;
		if(attributes.containsKey(attrName)){
			String value=attributes.get(attrName);
			String valueCond=condition.getValue();
			if (condition.isValueAttribute() && attributes.containsKey(valueCond))
				valueCond=attributes.get(valueCond);

			if(attributesUsingDateFormatter!= null && dateTimeFormat!=null
					&& attributesUsingDateFormatter.contains(attrName) && value!=null && value.indexOf("\u00ac")!=-1){
				List<String> values = StringUtils.split(value,  "\u00ac");
				values.removeAll(Arrays.asList(""));
				// every value must match; stop at the first one that does not
				for (String val : values) {
					temp = checkOperator(condition.getOperator(), val, valueCond, attributesUsingDateFormatter != null && attributesUsingDateFormatter.contains(attrName)?dateTimeFormat:null);
					if(!temp)
						break;
				}
			}
			else
				temp = checkOperator(condition.getOperator(), value, valueCond, attributesUsingDateFormatter != null && attributesUsingDateFormatter.contains(attrName)?dateTimeFormat:null);
			return temp != null && temp;
		}
		else
			return false;
	}

	public boolean isSimple(){
		return true;
	}

	public boolean isAdvanced(){
		return false;
	}


	/**
	 * Only the four connectors &&, &, || and | are recognised, and any other string yields false.
	 * On booleans the single and double forms give the same result.
	 */
	private static boolean checkOperand(String operand, boolean tempValue, boolean value) {
		if(operand.equals("&&"))
			return tempValue && value;

		if(operand.equals("&"))
			return tempValue & value;

		if(operand.equals("||"))
			return tempValue || value;

		if(operand.equals("|"))
			return tempValue | value;

		return false;
	}

	/**
	 * Values that fail to parse are logged as warnings and give false, as does any unrecognised
	 * operator.
	 */
	private static boolean checkOperator(String operator, String value, String conditionValue, DateTimeFormat dateFormat) {
		try {

			// default value
			Object           dValue  = null;
			Object           dcondValue  = null;

			// Only operators starting with "is" need parsed values: numbers when no date format is
			// given, dates otherwise. A value containing a space is parsed with the pattern plus "
			// HH:mm:ss", and a value without one with the plain pattern.
			if(operator.startsWith("is")){
				if(dateFormat == null){
					dValue = Double.parseDouble(value);
					dcondValue = Double.parseDouble(conditionValue);
				}
				else{
					DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat(dateFormat.getPattern()+" HH:mm:ss");
					if(value.indexOf(' ')!=-1)
						dValue=dateTimeFormat.parseStrict(value);
					else
						dValue=dateFormat.parseStrict(value);

					// An empty condition value leaves dcondValue null, so the ordering operators
					// below fall through to their default of true.
					if(!StringUtils.isNullOrEmpty(conditionValue)){
						if(conditionValue.indexOf(' ')!=-1)
							dcondValue=dateTimeFormat.parseStrict(conditionValue);
						else
							dcondValue=dateFormat.parseStrict(conditionValue);
					}
				}
			}

			if (operator.equals("beginWith")) {
				return value.startsWith(conditionValue);
			}

			if (operator.equals("contains")) {
				return value.indexOf(conditionValue) != -1;
			}

			if (operator.equals("endWith")) {
				return value.endsWith(conditionValue);
			}

			if (operator.equals("equals")) {
				// With a date format, equality is a prefix test, so a stored date-time matches a
				// condition that gives only the day.
				if( dateFormat != null)
					return value.startsWith(conditionValue);

				return value.equals(conditionValue);
			}

			if (operator.equals("notContains")) {
				return value.indexOf(conditionValue) == -1;
			}

			if (operator.equals("notEquals")) {
				if( dateFormat != null && conditionValue!=null && !conditionValue.isEmpty())
					return !value.startsWith(conditionValue);

				return !value.equals(conditionValue);
			}

			// Only numbers are compared here; two dates give false.
			if (operator.equals("is")) {
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) == 0;
				return false;
			}

			if (operator.equals("isGreaterOrEqualsThan")) {
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) >= 0;
				if (dValue instanceof Date && dcondValue instanceof Date)
					return ((Date) dValue).compareTo((Date) dcondValue) >= 0;
				return true;
			}

			if (operator.equals("isGreaterThan")) {
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) > 0;
				if (dValue instanceof Date && dcondValue instanceof Date)
					return ((Date) dValue).compareTo((Date) dcondValue) >0;
				return true;
			}

			if (operator.equals("isLessOrEqualsThan")){
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) <= 0;
				// A condition date with no time part is moved forward one day and tested with
				// strict less-than, so any time on the given day counts as less or equal. This
				// changes the parsed Date object in place.
				if (dValue instanceof Date && dcondValue instanceof Date){
					if (conditionValue.indexOf(' ') == -1 && operator == "isLessOrEqualsThan")
						((Date) dcondValue).setDate(((Date) dcondValue).getDate()+1);

					return ((Date) dValue).compareTo((Date) dcondValue) < 0;
				}
				return true;
			}

			if (operator.equals("isLessThan")) {
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) < 0;
				if (dValue instanceof Date && dcondValue instanceof Date)
					return ((Date)dValue).compareTo((Date)dcondValue) < 0;
				return true;
			}

			// Only numbers are compared; every other case falls through to the final false.
			if (operator.equals("isNot")) {
				if (dValue instanceof Double && dcondValue instanceof Double)
					return ((Double)dValue).compareTo((Double)dcondValue) != 0;
			}
		} catch( java.lang.NumberFormatException nfe ) {
			LOG.log( Level.WARNING, nfe.getMessage() );
		}
		catch( java.lang.IllegalArgumentException iae) {
			LOG.log( Level.WARNING, iae.getMessage() );
		}
		return false;
	}

}
