package com.emc.x3.client.common.utils;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.button.ToolButton;

/**
 * Utils class for buttons.
 * 
 */
public class ButtonUtils {
	/**
	 * Factory method for a glyph tool button.
	 * 
	 * @param glyphStyle
	 *            the glyph style
	 * @param tip
	 *            the tooltip text, or <code>null</code> to disable
	 * @param selectListener
	 *            the select listener, or <code>null</code> to disable
	 * @return the tool button
	 */
	public static ToolButton createToolButton(String glyphStyle, String tip, Listener<ComponentEvent> selectListener) {
		// Every button gets the "d2-menu-glyph" base style, and the glyph itself comes from the
		// font class added next.
		ToolButton tool = new ToolButton("d2-menu-glyph");
		tool.addStyleName(WebFontUtils.getFontClass(glyphStyle));
		// A null tip or listener just leaves that feature off.
		if (tip != null) {
			tool.setToolTip(tip);
		}
		if (selectListener != null) {
			tool.addListener(Events.Select, selectListener);
		}
		return tool;
	}
}
