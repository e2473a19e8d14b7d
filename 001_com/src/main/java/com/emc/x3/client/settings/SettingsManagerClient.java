/*
 * Holds client-wide configuration in static maps. General settings and admin messages are loaded
 * from lists of key/value pairs, and two Shiro login values are picked out of a separate list.
 * Lookups fall back to a caller-supplied default, so the loaders should run first; repeated loads
 * add or overwrite entries and never remove any.
 */
package com.emc.x3.client.settings;

import com.emc.x3.shared.utils.Settings;
import com.emc.x3.shared.utils.ShiroSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsManagerClient
{

  /**
   * This is a settings key, not a value; read it through getSetting or getIntSetting.
   */
  public static String                 MAXDOCUMENTURLS       = "download.folderexport.batchsize";
  private static Map<String, String>   settings              = new HashMap<String, String>();
  private static Map<String, String>   adminMessages         = new HashMap<String, String>();

  private static boolean               useTrustedReverseProxy = false;

  private static String                SSOLogonForm           = null;

  private static String                shiroFilterType        = null;

  public static String                 CREATECALLSERVICEDELAY = "createCallService.delay";

  public static String getSetting(Settings setting, String defaultValue)
  {
    return getSetting(setting.toString(), defaultValue);
  }

  public static String getSetting(Settings setting)
  {
    return getSetting(setting, null);
  }

  public static String getSetting(String key)
  {
    return getSetting(key, null);
  }

  /**
   * Returns the default both when the key is missing and when its value is not a decimal integer;
   * for example, with default 5 the value "12" yields 12 and "abc" yields 5.
   */
  public static int getIntSetting(String key, int defaultValue)
  {
    int result = defaultValue;
    String value = getSetting(key);
    if (value != null)
    {
      try
      {
        result = Integer.parseInt(value);
      }
      catch (NumberFormatException ex)
      {
        result = defaultValue;
      }
    }
    return result;
  }

  public static String getSetting(String key, String defaultValue)
  {
    String val = null;
    if (settings != null && settings.containsKey(key))
    {
      val = settings.get(key);
    }

    // A key mapped to null is treated like a missing key, although the loaders never store null
    // values.
    return val == null ? defaultValue : val;
  }

  public static void setSettings(List<String[]> propertiesList)
  {
    if (settings != null)
    {
      for (String[] props : propertiesList)
      {
        // Entries with a null array, key or value are skipped; only elements 0 and 1 are read.
        if ((props == null) || (props[0] == null) || (props[1] == null))
          continue;
        else
          settings.put(props[0], props[1]);

      }
    }
  }

  public static String getAdminMessage(String key, String defaultValue)
  {
    String val = null;
    if (adminMessages != null && adminMessages.containsKey(key))
    {
      val = adminMessages.get(key);
    }

    return val == null ? defaultValue : val;
  }

  public static void setShiroSettings(List<String[]> propertiesList)
  {
    for (String[] props : propertiesList)
    {
      // The two keys match differently: any key that ends with the SSO logon form name sets the
      // form, while the filter type needs an exact match. When several keys match, the last one in
      // the list wins.
      if ((props == null) || (props[0] == null) || (props[1] == null))
        continue;
      else if (props[0].endsWith(ShiroSettings.SSO_LOGON_FORM.toString()))
        SSOLogonForm = props[1];
      else if (props[0].compareTo(ShiroSettings.FILTER_TYPE.toString()) == 0)
      {
        shiroFilterType = props[1];
      }
    }
  }

  public static void setAdminMessages(List<String[]> propertiesList)
  {
    if (adminMessages != null)
    {
      for (String[] props : propertiesList)
      {
        if ((props == null) || (props[0] == null) || (props[1] == null))
          continue;
        else
          adminMessages.put(props[0], props[1]);
      }
    }
  }

  /**
   * Stays null until setShiroSettings has seen a matching key.
   */
  public static String getSSOLogonForm()
  {
    return SSOLogonForm;
  }

  public static String getShiroFilterType()
  {
    return shiroFilterType;
  }
}
