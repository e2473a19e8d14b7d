/*
 * Color and style helpers for the client UI. Hex color codes (with or without '#', in 3- or
 * 6-digit form) are parsed into RGB int arrays by getRGB, and brightness tests, contrast choice
 * and "lightest color" selection all build on the integer mean that getRGBMedian takes from that
 * array. RGB arrays go back to strings through getRgbaString, then fixColorCode, before the
 * gradient methods write them as inline background styles on an element. changeCursorStyle toggles
 * body CSS classes, and the palette and character check serve color-input code.
 */
package com.emc.x3.client.common.utils;

import com.emc.d2fs.models.x3_skin.X3Skin;
import com.emc.x3.shared.utils.UserAgentUtils;
import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.core.El;
import com.extjs.gxt.ui.client.core.XDOM;

import java.util.List;

public abstract class StyleUtils
{
   /**
    * Cursor names passed to changeCursorStyle, which prefixes them with "x3-cursor-".
    */
   public static String CURSOR_STYLE_WAIT = "wait";
   public static String CURSOR_STYLE_DEFAULT = "default";
   public static String CURSOR_STYLE_MOVE = "move";

   /**
    * Returns null for null and "" for "". Any other value gets exactly one leading '#': "1e5799"
    * becomes "#1e5799", and "#1e5799" is returned unchanged.
    */
   public static String fixColorCode(String iColor)
   {
      if (iColor == null)
      {
         return null;
      }

      if (iColor.equals(""))
      {
         return iColor;
      }

      if (iColor.startsWith("#"))
      {
         return iColor;
      }

      return "#" + iColor;
   }

   public static boolean isDarkColor(String iColor)
   {
      boolean result = false;

      if (iColor == null)
      {
         return result;
      }

      // getRGB only returns null for a null code, which was rejected above.
      int[] rgbColor = getRGB(iColor);
      if (rgbColor == null)
      {
         return false;
      }

      // A mean channel value below 120 counts as dark. For example, "336699" gives (51+102+153)/3
      // = 102, so it is dark.
      if (getRGBMedian(iColor) < 120)
      {
         result = true;
      }

      return result;
   }

   /**
    * Whatever hexadecimal color code is specified, returns black or white
    * depending on which color is the nearest (so there will be a good contrast)
    * @param string : the hexadecimal color code
    * @return black (000000) or white (FFFFFF)
    */
   public static String computeBlackOrWhiteContrast(String string)
   {
      // The length test includes any '#'. Short codes such as "FFF" or "#FFF" skip the brightness
      // test and fall to the white result.
      if (string != null && string.length() >= 6)
      {
         if (string.startsWith("#"))
         {
            string = string.substring(1);
         }

         if (isDarkColor(string))
         {
            // return white
            return "FFFFFF";
         }
         else
         {
            // return black
            return "000000";
         }
      }
      else
      {
         // return white but it's suboptimal
         return "FFFFFF";
      }
   }

   /**
    * Returns {r,g,b} with each channel in 0..255. Codes whose length is neither 3 nor 6 after the
    * '#' is stripped yield white {255,255,255}. Integer.parseInt throws NumberFormatException on
    * non-hex digits.
    */
   public static int[] getRGB(String iColor)
   {
      if (iColor == null)
      {
         return null;
      }

      String colorCode = iColor;
      int r = 255;
      int g = 255;
      int b = 255;

      if (colorCode.startsWith("#"))
      {
         colorCode = colorCode.substring(1);
      }

      if (colorCode.length() == 3)
      {
         // Unfold FFF color into FFFFFF one.
         colorCode = "" + colorCode.charAt(0) + colorCode.charAt(0) + colorCode.charAt(1) + colorCode.charAt(1) + colorCode.charAt(2) + colorCode.charAt(2);
      }

      // For "#1e5799" this gives r=0x1e=30, g=0x57=87, b=0x99=153.
      if (colorCode.length() == 6)
      {
         r = Integer.parseInt(colorCode.substring(0, 2), 16);
         g = Integer.parseInt(colorCode.substring(2, 4), 16);
         b = Integer.parseInt(colorCode.substring(4), 16);
      }

      int[] result =
      {
         r, g, b
      };
      return result;
   }

   /**
    * Integer mean of the three channels, truncated toward zero. "808080" gives (128*3)/3 = 128.
    */
   public static int getRGBMedian(String iColor)
   {
      int[] rgbColor = getRGB(iColor);
      return (rgbColor[0] + rgbColor[1] + rgbColor[2]) / 3;
   }

   /**
    * The best value starts at 0 and is replaced only on a strictly greater mean. So an empty list,
    * or one holding only colors with mean 0, returns null. On ties the first color found wins.
    */
   public static String getLightestColor(List<String> iColors)
   {
      String result = null;
      int rgbResult = 0;

      for (String color : iColors)
      {
         int currentRgbMedian = getRGBMedian(color);
         if (currentRgbMedian > rgbResult)
         {
            rgbResult = currentRgbMedian;
            result = color;
         }
      }

      return result;
   }

   /**
    * Same selection as the list version, applied to an array.
    */
   public static String getLightestColor(String[] iColors)
   {
      String result = null;
      int rgbResult = 0;

      for (String color : iColors)
      {
         int currentRgbMedian = getRGBMedian(color);
         if (currentRgbMedian > rgbResult)
         {
            rgbResult = currentRgbMedian;
            result = color;
         }
      }

      return result;
   }

   /**
    * Adds or removes the body class "x3-cursor-" + iStyleName. For example, "wait" with true adds
    * "x3-cursor-wait".
    */
   public static void changeCursorStyle(String iStyleName, boolean iActivate)
   {
      if (iActivate)
      {
         XDOM.getBodyEl().addStyleName("x3-cursor-" + iStyleName);
      }
      else
      {
         XDOM.getBodyEl().removeStyleName("x3-cursor-" + iStyleName);
      }
   }

   /**
    * Compute lighter color regarding given RGB color and ratio
    * White color is equivalent to a ratio of '1', Black color is
    * equivalent to a ratio of '0'
    * @param color = rgb array containing value of the rgb component (value from
    *           0 to 255)
    * @param ratio = ratio between 0 to 1 (which represent the lighter intensity
    *           of the color)
    * @return lighter color
    */
   public static int[] getLighterColor(int[] color, double ratio)
   {
      // Each channel moves toward 255 by the given fraction and is then truncated. {100,0,200}
      // with ratio 0.5 gives {177,127,227}.
      int[] result = new int[3];
      result[0] = (int) (color[0] + ratio * (255 - color[0]));
      result[1] = (int) (color[1] + ratio * (255 - color[1]));
      result[2] = (int) (color[2] + ratio * (255 - color[2]));

      return result;
   }

   /**
    * With an alpha value the result is "rgba(r,g,b,alpha)". Without one it is six lowercase hex
    * digits with no '#', each padded to two digits, so {10,255,0} becomes "0aff00".
    */
   public static String getRgbaString(int[] color, Float alpha)
   {
      StringBuilder result = new StringBuilder("");
      if (alpha != null)
      {
         result.append("rgba(");
         result.append(color[0] + ",");
         result.append(color[1] + ",");
         result.append(color[2] + ",");
         result.append(alpha + ")");
      }
      else
      {
         for (int i = 0; i < 3; i++)
         {
            String code = Integer.toHexString(color[i]);
            if (code.length() < 2)
            {
               code = "0" + code;
            }
            result.append(code);
         }
      }

      return result.toString();
   }

   /*
    * Acceptable Construction Values:
    * '-moz-linear-gradient(top,  #1e5799 0%,#7db9e8 100%)'
    * '-webkit-gradient(linear, left top, left bottom, color-stop(0%,#1e5799), color-stop(100%,#7db9e8))'
    * 'linear-gradient(top,  #1e5799 0%,#7db9e8 100%)'
    * 'progid:DXImageTransform.Microsoft.gradient( startColorstr='#1e5799', endColorstr='#7db9e8',GradientType=0 )'
    */
   public static void setVerticalGradient(El iElement, int[] startColor, int[] endColor)
   {
      // Converts to "#rrggbb" with no alpha, the form used by every style value below.
      String startColorStr = fixColorCode(getRgbaString(startColor, null));
      String endColorStr = fixColorCode(getRgbaString(endColor, null));

      // A solid start color is set first, so the element has a background even when no gradient
      // value is applied.
      iElement.setStyleAttribute("background-color", startColorStr);
      if (X3UserAgentUtils.getBrowserType() != UserAgentUtils.BrowserType.MSIE)
      {
         // The three assignments run in this order, and each one that the browser accepts replaces
         // the previous "background" value.
         iElement.setStyleAttribute("background", "-moz-linear-gradient(top, " + startColorStr + ", " + endColorStr + ")");
         iElement.setStyleAttribute("background", "-webkit-gradient(linear, left top, left bottom, from(" + startColorStr + "), to(" + endColorStr + "))");
         iElement.setStyleAttribute("background", "linear-gradient(top," + startColorStr + "," + endColorStr + ")");
      }
      else
      {
         if (!GXT.isIE8)
         {
            // Explorer 9+ only
            iElement.setStyleAttribute("background", "linear-gradient(" + startColorStr + "," + endColorStr + ")");
         }
         // The legacy filter is written on every MSIE path, and IE9 and later also get the
         // linear-gradient value above.
         iElement.setStyleAttribute("filter", "progid:DXImageTransform.Microsoft.Gradient(StartColorStr=" + startColorStr + ",EndColorStr=" + endColorStr + ", GradientType=0)");
      }
   }

   /**
    * Does nothing when either argument is null. Skin colors go through getRGB, so a missing or
    * malformed code becomes white.
    */
   public static void setVerticalGradient(El iElement, X3Skin iSkin)
   {
      if (iSkin != null && iElement != null)
      {
         setVerticalGradient(iElement, getRGB(iSkin.getSkinBackgroundGradientStart()), getRGB(iSkin.getSkinBackgroundGradientEnd()));
      }
   }

   /*
    * Acceptable Construction Values:
    * '-moz-linear-gradient(left,  #1e5799 0%,#7db9e8 100%)'
    * '-webkit-gradient(linear, left top, right top, color-stop(0%,#1e5799), color-stop(100%,#7db9e8))'
    * 'linear-gradient(to right,  #1e5799 0%,#7db9e8 100%)'
    * 'progid:DXImageTransform.Microsoft.gradient( startColorstr='#1e5799', endColorstr='#7db9e8',GradientType=1 )'
    */
   public static void setHorizontalGradient(El iElement, int[] startColor, int[] endColor)
   {
      String startColorStr = fixColorCode(getRgbaString(startColor, null));
      String endColorStr = fixColorCode(getRgbaString(endColor, null));

      iElement.setStyleAttribute("background-color", startColorStr);
      // Browser detection here goes through UserAgentUtils.isIE(), while the vertical version uses
      // X3UserAgentUtils.getBrowserType().
      if (!UserAgentUtils.isIE())
      {
         iElement.setStyleAttribute("background", "-moz-linear-gradient(left, " + startColorStr + ", " + endColorStr + ")");
         iElement.setStyleAttribute("background", "-webkit-gradient(linear, left top, right top, from(" + startColorStr + "), to(" + endColorStr + "))");
         iElement.setStyleAttribute("background", "linear-gradient(left," + startColorStr + "," + endColorStr + ")");
      }
      else
      {
         if (!GXT.isIE8)
         {
            // Explorer 9+ only
            iElement.setStyleAttribute("background", "linear-gradient(to right," + startColorStr + "," + endColorStr + ")");
         }
         iElement.setStyleAttribute("filter", "progid:DXImageTransform.Microsoft.Gradient(StartColorStr=" + startColorStr + ",EndColorStr=" + endColorStr + ", GradientType=1)");
      }
   }

   /**
    * A fresh array is built on each call, so callers may change the returned one. Entries are
    * 6-digit hex codes without '#'.
    */
   public static String[] getPaletteColors()
   {

      String[] colors =
      {
         "000000", "424242", "656565", "989898", "cbcbcb", "ededed", "f2f2f2", "ffffff", "fe1600", "fe9800", "fefe00", "00fc00", "00feff", "001ffe",
         "9823fe", "ff29fe", "f4cccb", "fbe4cc", "fef1cb", "d8e9d2", "cfdfe2", "cee1f2", "d8d1e8", "e9d0db", "ea9898", "f7ca9b", "fee498", "b5d6a7",
         "a1c3c8", "9fc4e7", "b2a6d4", "d4a5bc", "df6565", "f5b16a", "fdd864", "92c47c", "75a5ae", "6da7db", "8c7bc1", "c07a9e", "ca0f00", "e59037",
         "f1c130", "69a74e", "44808d", "3b84c5", "664da6", "a54c78", "980800", "b35e02", "be8e00", "37751c", "114e5a", "085293", "341a74", "731946",
         "650400", "773e00", "7e5f00", "254d10", "09333c", "043662", "1f104c", "4a0e2f"
      };

      return colors;
   }

   public static boolean isAValidColorChar(char c)
   {
      boolean result = false;

      // Accepts the characters 0-9, A-F and a-f.
      if (c != -1 && ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')))
      {
         result = true;
      }

      return result;
   }
}
