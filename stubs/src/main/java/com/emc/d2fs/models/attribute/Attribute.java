// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.attribute;

import java.io.Serializable;

public class Attribute implements Serializable {

	private String name;
	private String value;
	private int type;
	private String format;
	private Long time;
	private Boolean isRepeating;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Boolean isIsRepeating() {
		return isRepeating;
	}

	public void setIsRepeating(Boolean isRepeating) {
		this.isRepeating = isRepeating;
	}
}
