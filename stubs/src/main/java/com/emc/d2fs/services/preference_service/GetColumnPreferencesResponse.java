// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.preference_service;

import com.emc.d2fs.models.preference.Column;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getColumnPreferencesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetColumnPreferencesResponse {

	private List<Column> columns;

	public List<Column> getColumns() { if (columns == null) { columns = new ArrayList<Column>(); } return columns; }
}
