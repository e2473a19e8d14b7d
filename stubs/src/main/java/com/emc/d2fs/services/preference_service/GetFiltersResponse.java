// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.preference_service;

import com.emc.d2fs.models.option.Option;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFiltersResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFiltersResponse {

	private List<Option> options;

	public List<Option> getOptions() { if (options == null) { options = new ArrayList<Option>(); } return options; }
}
