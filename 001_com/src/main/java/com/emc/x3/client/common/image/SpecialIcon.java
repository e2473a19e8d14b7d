/*
 * GWT ClientBundle of miscellaneous icons: closed and open dictionary GIFs, plus highlight and
 * advanced-search tool PNGs, all from the special images folder.
 */
package com.emc.x3.client.common.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface SpecialIcon extends ClientBundle {

   // dictionaries
   @Source("com/emc/x3/client/resources/images/special/dictionary.gif")
   ImageResource dictionary();

   @Source("com/emc/x3/client/resources/images/special/dictionary-open.gif")
   ImageResource dictionary_open();

   /**
    * The tool icons from here on are PNGs, while the two dictionary images above are GIFs.
    */
   @Source("com/emc/x3/client/resources/images/special/d2_hilight_tool.png")
   ImageResource highlight_tool();

   @Source("com/emc/x3/client/resources/images/special/adv_search_tool.png")
   ImageResource advanced_search_tool();
}
