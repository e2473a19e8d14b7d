/*
 * Orders BeanModel rows by one property named in the constructor. Each comparison extracts a value
 * from both rows, using the first case that applies: time, then content size, then the first date
 * of a multi-date value, then the raw property. Both values then go to
 * CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR. With no property, or when neither row
 * has it, that comparator gets the whole models instead.
 */
package com.emc.x3.client.modules.commons.container;

import com.extjs.gxt.ui.client.data.BeanModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CustomDoclistComparator implements Comparator<BeanModel> {

	private final String property;
	private boolean typeTested = false;
	private boolean isTime = false;
	private boolean isSize = false;
	private Boolean isMultiDate = false;
	List<String> allElements = null;

	public CustomDoclistComparator(String property) {
		this.property = property;
	}

	public int compare(BeanModel o1, BeanModel o2) {
		if (this.property != null) {
			String property = "";

			// The spec is split again on every call. With more than two parts, property stays
			// empty.
			allElements = new ArrayList<String>(Arrays.asList(this.property.split("\u00ac")));

			if (allElements.size() == 1) {
				property = allElements.get(0);
			} else if (allElements.size() == 2) {
				property = allElements.get(0);
				isMultiDate = Boolean.valueOf(allElements.get(1));
			}

			// when both do not have the property
			if (!o1.getPropertyNames().contains(property) && !o2.getPropertyNames().contains(property)) {
				return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(o1, o2);
			}

			// The time probe looks only at o1. typeTested becomes true only when a time is found,
			// so for size and plain properties the probe runs again on each call.
			if (!typeTested) {
				// let us test the type of the property is time based
				// typeTested is here to avoid multiple tests
				Long objVal = CustomPagingModelMemoryProxy.getTimeFromAttribute(o1, property);
				isTime = objVal != null;
				if (!isTime) {
					isSize = property.endsWith("content_size");
				}
				typeTested = objVal != null;
			}
			if (isTime) {
				Object time1 = CustomPagingModelMemoryProxy.getTimeFromAttribute(o1, property);
				Object time2 = CustomPagingModelMemoryProxy.getTimeFromAttribute(o2, property);
				return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(time1, time2);
			} else if (isSize) {
				Object size1 = CustomPagingModelMemoryProxy.getSizeFromAttribute(o1, property);
				Object size2 = CustomPagingModelMemoryProxy.getSizeFromAttribute(o2, property);
				return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(size1, size2);
			} else if (isMultiDate) {
				Object size1 = CustomPagingModelMemoryProxy.getFirstDateFromAttribute(o1, property);
				Object size2 = CustomPagingModelMemoryProxy.getFirstDateFromAttribute(o2, property);
				return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(size1, size2);
			} else {
				Object e1 = o1.get(property);
				Object e2 = o2.get(property);

				return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(e1, e2);
			}

		} else {
			return CustomPagingModelMemoryProxy.DOC_ITEM_PROPERTY_COMPARATOR.compare(o1, o2);
		}

	}
}
