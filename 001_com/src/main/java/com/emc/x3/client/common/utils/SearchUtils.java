/*
 * Highlights matched search terms inside a displayed property value of a search result.
 */
package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.utils.AttributeUtils;
import com.emc.x3.client.modules.commons.container.MultipleTermsHighlighter;

import java.util.List;

/**
 * Utils methods to help GWT classes dealing with search objects. 
 *
 */
public class SearchUtils
{
	public static String highlightSearchTerm(List<Attribute> attributes, String propertyName, String value)
	{
		// Only object_name, title and summary are highlighted; any other or empty property name
		// returns the value unchanged.
		if (StringUtils.isNullOrEmpty(propertyName)||(!(propertyName.equals("object_name")||propertyName.equals("title")||propertyName.equals("summary"))))
			return value;
		String matchingTerms = AttributeUtils.getValueFromList(attributes, "matchingTerms");
		if (!StringUtils.isNullOrEmpty(matchingTerms))
		{
			// The matchingTerms attribute holds several terms joined by the "¬" character, and all
			// of them are highlighted together.
			String[] terms = matchingTerms.split("\u00ac");
			if (terms!=null)
			{
				MultipleTermsHighlighter highlighter = new MultipleTermsHighlighter(terms);
				return highlighter.highlightMatchingTerms(value);
			}
		}
		
		return value;
	}
}
