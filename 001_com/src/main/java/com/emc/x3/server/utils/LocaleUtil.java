package com.emc.x3.server.utils;

import java.util.Locale;

/**
 * Util method to manipulate Locale.
 * 
 */
public class LocaleUtil {
  
  /**
   * Get locale from an input string.
   * <br />
   * <b>Note :</b> Locale strLocale should respect the format AB or the format AB_CD.
   * If AB_CD is given, AB is considered as the language and CD as the country.
   * If strLocale is null or in another format, English is used.
   * 
   * @param strLocale
   * @return locale
   */
  public static Locale getLocale(String strLocale) {
    Locale result = Locale.ENGLISH;
    if (strLocale != null) {
      if (strLocale.length() == 2) {
        result = new Locale(strLocale);
      } else if (strLocale.length() == 5) {
        String language = strLocale.substring(0, 2);
        // The separator at index 2 is not checked, so "fr-CA" also gives fr/CA. Any length other
        // than 2 or 5, such as "en_US_x", stays English.
        String country = strLocale.substring(3, 5);
        result = new Locale(language, country);
      }
    }
    
    return result;
  }
}
