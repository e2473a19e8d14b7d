// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import com.emc.d2fs.models.structure.ImportStructureConfig;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getImportStructureConfigsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetImportStructureConfigsResponse {

	private List<ImportStructureConfig> importStructureConfigs;

	public List<ImportStructureConfig> getImportStructureConfigs() { if (importStructureConfigs == null) { importStructureConfigs = new ArrayList<ImportStructureConfig>(); } return importStructureConfigs; }
}
