/*
 * Checks that highlightSearchTerm wraps matching terms in a highlight span, but not inside HTML
 * entities.
 */
package com.emc.x3.client.common.utils;

import static org.junit.Assert.assertEquals;

import com.emc.d2fs.models.attribute.Attribute;

import java.util.Collections;

import org.junit.Test;

public class SearchUtilsTest {

	@Test
	public void matchingTermsAreHighlightedOutsideTheEncodedEntities() {
		assertEquals("Tom &amp; <span class='x3-highlightTerm'>Jerry</span>", highlight("amp\u00acjerry", "Tom &amp; Jerry"));
		// "a" and "mp" occur only inside the entity, so nothing is highlighted.
		assertEquals("Tom &amp; Jerry", highlight("a\u00acmp", "Tom &amp; Jerry"));
	}

	private static String highlight(String matchingTerms, String summary) {
		Attribute attribute = new Attribute();
		attribute.setName("matchingTerms");
		attribute.setValue(matchingTerms);
		return SearchUtils.highlightSearchTerm(Collections.singletonList(attribute), "summary", summary);
	}
}
