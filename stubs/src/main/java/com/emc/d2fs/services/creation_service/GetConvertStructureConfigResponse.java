// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import com.emc.d2fs.models.structure.ConvertStructureConfig;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getConvertStructureConfigResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetConvertStructureConfigResponse {

	private ConvertStructureConfig convertStructureConfig;

	public ConvertStructureConfig getConvertStructureConfig() { return convertStructureConfig; }
	public void setConvertStructureConfig(ConvertStructureConfig convertStructureConfig) { this.convertStructureConfig = convertStructureConfig; }
}
