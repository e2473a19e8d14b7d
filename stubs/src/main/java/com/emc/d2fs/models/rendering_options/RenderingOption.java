// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.rendering_options;

import java.io.Serializable;

public class RenderingOption implements Serializable {

	private String name;
	private String iconClass;
	private String fontColor;
	private boolean iconOnly;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconClass() {
		return iconClass;
	}

	public void setIconClass(String iconClass) {
		this.iconClass = iconClass;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public boolean isIconOnly() {
		return iconOnly;
	}

	public void setIconOnly(boolean iconOnly) {
		this.iconOnly = iconOnly;
	}
}
