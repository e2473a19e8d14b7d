// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.node;

import com.emc.d2fs.models.attribute.Attribute;
import com.emc.d2fs.models.rendering_options.RenderingOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Node implements Serializable {

	private String id;
	private String label;
	private String type;
	private String icon;
	private String pathId;
	private String version;
	private String locked;
	private boolean children;
	private boolean immutable;
	private int facetLevel;
	private int facetSelectAt;
	private List<Attribute> attributes;
	private List<Node> nodes;
	private List<RenderingOption> renderingOptions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	public String getPathId() {
		return pathId;
	}

	public void setPathId(String pathId) {
		this.pathId = pathId;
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

	public boolean isChildren() {
		return children;
	}

	public void setChildren(boolean children) {
		this.children = children;
	}

	public boolean isImmutable() {
		return immutable;
	}

	public void setImmutable(boolean immutable) {
		this.immutable = immutable;
	}

	public int getFacetLevel() {
		return facetLevel;
	}

	public void setFacetLevel(int facetLevel) {
		this.facetLevel = facetLevel;
	}

	public int getFacetSelectAt() {
		return facetSelectAt;
	}

	public void setFacetSelectAt(int facetSelectAt) {
		this.facetSelectAt = facetSelectAt;
	}

	@XmlElement
	public List<Attribute> getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		return attributes;
	}

	@XmlElement
	public List<Node> getNodes() {
		if (nodes == null) {
			nodes = new ArrayList<Node>();
		}
		return nodes;
	}

	@XmlElement
	public List<RenderingOption> getRenderingOptions() {
		if (renderingOptions == null) {
			renderingOptions = new ArrayList<RenderingOption>();
		}
		return renderingOptions;
	}
}
