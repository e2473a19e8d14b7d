// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.download_service;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getImportStructureUrlsResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetImportStructureUrlsResponse {

	private List<String> importStructureUrls;

	public List<String> getImportStructureUrls() { if (importStructureUrls == null) { importStructureUrls = new ArrayList<String>(); } return importStructureUrls; }
}
