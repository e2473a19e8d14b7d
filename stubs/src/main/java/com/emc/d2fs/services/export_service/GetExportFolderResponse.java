// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.export_service;

import com.emc.d2fs.models.export_folder_entry.ExportFolderEntry;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getExportFolderResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetExportFolderResponse {

	private List<ExportFolderEntry> entries;

	public List<ExportFolderEntry> getEntries() { if (entries == null) { entries = new ArrayList<ExportFolderEntry>(); } return entries; }
}
