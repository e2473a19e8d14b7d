// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.item;

import com.emc.d2fs.models.preference.ColumnPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class DocItems implements Serializable {

	private List<Item> items;
	private Integer count;
	private Item upperItem;
	private ColumnPreference columnPreference;

	@XmlElement
	public List<Item> getItems() {
		if (items == null) {
			items = new ArrayList<Item>();
		}
		return items;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Item getUpperItem() {
		return upperItem;
	}

	public void setUpperItem(Item upperItem) {
		this.upperItem = upperItem;
	}

	public ColumnPreference getColumnPreference() {
		return columnPreference;
	}

	public void setColumnPreference(ColumnPreference columnPreference) {
		this.columnPreference = columnPreference;
	}
}
