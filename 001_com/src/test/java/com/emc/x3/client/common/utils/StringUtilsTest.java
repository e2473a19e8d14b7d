/*
 * Checks the StringUtils path-id helpers, which split at the last slash, and the split and
 * replaceAll helpers on fixed inputs.
 */
package com.emc.x3.client.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void pathIdsSplitAtTheLastSlash() {
		assertEquals("aScreenId", StringUtils.getLastIdFromPathId("/net/screens/aScreenId"));
		assertEquals("/net/screens", StringUtils.getParentPathId("/net/screens/aScreenId"));
		// An id with no slash comes back as its own parent.
		assertEquals("id", StringUtils.getParentPathId("id"));
	}

	@Test
	public void splitKeepsEmptyTokensAndReplaceAllEveryMatch() {
		// "a&&b&" gives a, empty, b, empty, so the token between the two & signs and the trailing
		// token are both kept.
		assertEquals(Arrays.asList("a", "", "b", ""), StringUtils.split("a&&b&", "&"));
		assertEquals("x==1|y==2", StringUtils.replaceAll("x==1&y==2", "&", "|"));
	}
}
