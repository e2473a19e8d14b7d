package com.emc.x3.client.common.utils;

import com.emc.x3.shared.labels.X3ResourceBundle;
import com.extjs.gxt.ui.client.util.Format;
import com.google.gwt.core.client.JavaScriptObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StringUtils
{

   public static final String NULL_ID = "0000000000000000";

   static final String ERROR_SEPARATOR = "|";

   public static final String ENCRYPTION_KEY = "C6";

   /**
    * Xor bitwise between the input string and the loopedKey string in input.
    * 
    * @param input the text to xor
    * @param loopedKey the key to use, loop on that value
    * @return the output string value contained bytes resulting of the xor
    *         operation.
    */
   public static native String nativeXor(String input, String loopedKey)/*-{
		var output = '';
		for (var i = 0; i < input.length; i++) {
		output +=  String.fromCharCode(input.charCodeAt(i) ^ loopedKey.charCodeAt(i % loopedKey.length));
		}

		return output;
   }-*/;

   /**
    * Convert a String to an utf8-encoded Bytes Array.
    * 
    * @param s The input text as a String.
    * @return The output object as a JavaScript byte array.
    */
   public static native JavaScriptObject nativeStringToUtf8ByteArray(String s)/*-{
		var i;

		var n = s.length;
		var o = new Array();
		for (i=0; i<n; ++i) {
		var c = s.charCodeAt(i);
		if (c < 0x80) {
		o.push(c);
		}
		else if (c < 0x800) {
		o.push(0xC0 + ((c>>6) & 0x1F));
		o.push(0x80 + (c&0x3F));
		}
		else {
		o.push(0xE0 + ((c>>12) & 0xF));
		o.push(0x80 + ((c>>6)&0x3F));
		o.push(0x80 + (c&0x3F));
		}
		}

		return o;
   }-*/;

   /**
    * Convert a String to its hexadecimal representation.
    * 
    * @param text The input text as a String.
    * @return The output text as a hexadecimal String, two digits per character.
    */
   public static native String nativeString2Hex(String text)/*-{
		var hex = '';

		for (var i = 0; i < text.length; i++) {
		hex += ('0' + text.charCodeAt(i).toString(16)).slice(-2);
		}

		return hex;
   }-*/;

   public static String string2Hex(String text)
   {
      return nativeString2Hex(text);
   }

   /**
    * Convert a hexadecimal String to a String.
    * 
    * @param hex The input text as a hexadecimal String.
    * @return The decoded text as a String.
    */
   public static native String nativeHexToString(String hex)/*-{
		var str = '';

		for(var i = 0; i < hex.length; i+=2)
		{
		str += $wnd.String.fromCharCode(parseInt(hex.substr(i, 2), 16));
		}

		return str;
   }-*/;

   public static String encrypt(String s)
   {
      return encrypt(s, ENCRYPTION_KEY);
   }

   /**
    * Each character is xored with the key character at the same position modulo the key length.
    * Each result is then written as two hex digits. Decrypt must get the same key, since xoring
    * twice with it restores the text. nativeString2Hex keeps only the last two digits, so the
    * round trip holds only while every xored char code is below 256.
    */
   public static String encrypt(String s, String key)
   {
      String ciphered = nativeXor(s, key);
      return nativeString2Hex(ciphered);
   }

   public static String decrypt(String s)
   {
      return decrypt(s, ENCRYPTION_KEY);
   }

   public static String decrypt(String s, String key)
   {
      // This undoes encrypt in reverse order: hex pairs back to characters, then the same xor. On
      // odd-length input the last single digit is parsed on its own.
      String unhexed = nativeHexToString(s);
      return nativeXor(unhexed, key);
   }

   public static String encodeXPath(String s)
   {
      String result = s;

      // Only double quotes are escaped; apostrophes and all other characters pass through
      // unchanged.
      result = result.replaceAll("\"", "&quot;");

      return result;
   }

   public static boolean isNullOrEmpty(String str)
   {
      return ((str == null) || (str.length() == 0));
   }

   public static boolean isNullOrEmptyTrimmed(String str)
   {
      return ((str == null) || (str.trim().length() == 0));
   }

   public static String exceptionToHTMLString(Throwable ex)
   {
      StringBuilder sb = new StringBuilder(128);

      // The message is not HTML-escaped, and ex must not be null.
      sb.append("<b>").append(ex.getMessage()).append("</b>");

      for (StackTraceElement e : ex.getStackTrace())
      {
         // This check always passes because "<b>" is already appended, so a break precedes every
         // frame, including the first.
         if (sb.length() != 0)
            sb.append("<br/>");
         sb.append(e.toString());
      }

      return sb.toString();
   }

   /**
    * Implementation of JDK's String.replaceAll for GWT. Does the same thing as
    * String.replaceAll except regular expressions are not evaluated, the
    * searched text is replaced by the new one.
    * 
    * @param data String where the search and replace will take place.
    * @param find String that is going to be searched in the data string.
    * @param replace String that is going to be replace in the data string.
    * @return findText replaced by replaceText in data.
    */
   public static String replaceAll(String data, String find, String replace)
   {
      // data must not be null, because its length is read before find is checked. A null replace
      // is appended as the text "null".
      StringBuilder result = new StringBuilder(data.length());

      if (find == null || find.length() == 0)
      {
         return data;
      }

      int findLength = find.length();
      int posStart = 0;
      int posEnd = data.indexOf(find);
      String sub;
      while (posEnd != -1)
      {
         sub = data.substring(posStart, posEnd);
         result.append(sub);
         result.append(replace);
         // The search resumes after the match, so matches never overlap and replacement text is
         // never rescanned. Replacing "aa" in "aaa" with "b" gives "ba".
         posStart = posEnd + findLength;

         posEnd = data.indexOf(find, posStart);
      }

      if (posStart < data.length())
      {
         sub = data.substring(posStart);
         result.append(sub);
      }

      return result.toString();
   }

   /**
    * If string is something like /net/nmp/screens/aScreenId, returns the last
    * part of
    * the string, i.e. aScreenId. If string do not contain any "/", it return
    * the entire
    * string
    * 
    * @param pathId
    * @return String
    */
   public static String getLastIdFromPathId(String pathId)
   {
      if (StringUtils.isNullOrEmpty(pathId))
      {
         return null;
      }

      // A trailing slash yields an empty id: "/a/b/" gives "".
      if (pathId.lastIndexOf("/") != -1)
      {
         return pathId.substring(pathId.lastIndexOf("/") + 1, pathId.length());
      }

      return pathId;
   }

   /**
    * If string is something like /net/nmp/screens/aScreenId, returns /net/nmp/
    * screens.
    * If string do not contain any "/", it return the entire string
    * 
    * @param pathId
    * @return String
    */
   public static String getParentPathId(String pathId)
   {
      if (StringUtils.isNullOrEmpty(pathId))
      {
         return null;
      }

      // If the only slash is the first character, the parent is "": "/screen" gives "".
      if (pathId.lastIndexOf("/") != -1)
      {
         return pathId.substring(0, pathId.lastIndexOf("/"));
      }

      return pathId;
   }

   /**
    * Unlike String.split, the separator is literal and trailing empty tokens are kept. "a,,b,"
    * split on "," gives ["a", "", "b", ""], and "" gives [""].
    */
   public static List<String> split(String text, String separator)
   {
      List<String> result = new ArrayList<String>();

      if (text == null)
      {
         return result;
      }

      if (separator == null || separator.length() == 0)
      {
         result.add(text);

         return result;
      }

      String token;
      int posStart = 0;
      int posEnd = text.indexOf(separator);
      while (posEnd != -1)
      {
         token = text.substring(posStart, posEnd);
         result.add(token);

         posStart = posEnd + separator.length();

         posEnd = text.indexOf(separator, posStart);
      }

      // This always holds after the loop, so the remainder, even when empty, is always added.
      if (posStart <= text.length())
      {
         token = text.substring(posStart);
         result.add(token);
      }

      return result;
   }

   /**
    * Removes the CR and LF characters from the given text.
    * 
    * @param s the text, may be null
    * @return the text without CR and LF characters, or null if s is null
    */
   public static String removeCRLF(String s)
   {
      String result = null;
      if (s != null)
         result = replaceCharByAnother(s, "\r\n", "");
      return result;
   }

   /**
    * Replaces characters in listCharFind by characters in listCharReplace.
    * 
    * @param s Original string
    * @param listCharFind characters to find that should be replaced
    * @param listCharReplace Characters that should replace the found ones.
    * @return Return the new replaced string
    */
   public static String replaceCharByAnother(String s, String listCharFind, String listCharReplace)
   {
      StringBuffer result = new StringBuffer(128);
      String character;

      Map<String, String> map = new HashMap<String, String>();

      for (int i = 0; i < listCharFind.length(); i++)
      {
         String c1 = listCharFind.substring(i, i + 1);
         String c2 = "";
         // Find characters beyond the length of the replacement list map to "", so they are
         // deleted. If a find character repeats, its later mapping wins.
         if (i < listCharReplace.length())
            c2 = listCharReplace.substring(i, i + 1);
         map.put(c1, c2);
      }

      for (int i = 0; i < s.length(); i++)
      {
         character = s.substring(i, i + 1);

         if (map.containsKey(character))
         {
            result.append(map.get(character));
         }
         else
         {
            result.append(character);
         }
      }

      return result.toString();
   }

   public static boolean isIdNullOrEmpty(String id)
   {
      return id == null || id.length() == 0 || id.equals(NULL_ID);
   }

   /**
    * A match at the very end still counts because limit -1 keeps trailing empty strings. "a" in
    * "banana" gives 3.
    */
   public static int countOccurrences(String stringToCount, String string)
   {
      // String split treats the input as a regexp
      return string.split(stringToCount, -1).length - 1;
   }

   /**
    * 
    * @param msgidArgs : a pattern ID and an optional argument separated by
    *           "|"; only the first argument is used
    * @param defaultId : use this ID if msgidArgs is null or empty
    * @return the message in the current user locale
    */
   public static String getErrorLocalizedMessage(X3ResourceBundle labels, String msgidArgs, String defaultId)
   {
      String msgid = "";
      String arg1 = "";

      if (msgidArgs == null || msgidArgs.length() == 0)
      {
         msgid = defaultId;
      }
      else
      {
         // The separator is escaped because a bare "|" in a regex matches the empty string. Parts
         // after the second are ignored: "ERR_X|a.txt|b" gives id ERR_X with argument a.txt.
         String[] parts = msgidArgs.split("\\" + ERROR_SEPARATOR);
         if (parts.length >= 1)
            msgid = parts[0];
         if (parts.length >= 2)
            arg1 = parts[1];
      }

      // Only the argument is HTML-encoded; the message id is passed unchanged.
      String message = labels.getString(msgid, Format.htmlEncode(arg1));

      return message;
   }
}
