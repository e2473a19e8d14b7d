/*
 * Checks that LocaleUtil.getLocale splits "fr" and "en_US" into language and country, and falls
 * back to Locale.ENGLISH for "french" or null.
 */
package com.emc.x3.server.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocaleUtilTest {

	@Test
	public void parsesLanguageAndCountryElseEnglish() {
		assertEquals(new Locale("fr"), LocaleUtil.getLocale("fr"));
		assertEquals(new Locale("en", "US"), LocaleUtil.getLocale("en_US"));
		assertEquals(Locale.ENGLISH, LocaleUtil.getLocale("french"));
		assertEquals(Locale.ENGLISH, LocaleUtil.getLocale(null));
	}
}
