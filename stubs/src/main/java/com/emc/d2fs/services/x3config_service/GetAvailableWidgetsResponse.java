// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.x3config_service;

import com.emc.d2fs.models.x3_widget.X3Widget;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getAvailableWidgetsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetAvailableWidgetsResponse {

	private List<X3Widget> x3Widgets;

	public List<X3Widget> getX3Widgets() { if (x3Widgets == null) { x3Widgets = new ArrayList<X3Widget>(); } return x3Widgets; }
}
