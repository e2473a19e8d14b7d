// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.item;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.rendering_options.RenderingOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Item implements Serializable {

	private String id;
	private String type;
	private String icon;
	private String version;
	private String locked;
	private boolean isReference;
	private List<Attribute> attributes;
	private List<RenderingOption> renderingOptions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public boolean isIsReference() {
		return isReference;
	}

	public void setIsReference(boolean isReference) {
		this.isReference = isReference;
	}

	@XmlElement
	public List<Attribute> getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		return attributes;
	}

	@XmlElement
	public List<RenderingOption> getRenderingOptions() {
		if (renderingOptions == null) {
			renderingOptions = new ArrayList<RenderingOption>();
		}
		return renderingOptions;
	}
}
