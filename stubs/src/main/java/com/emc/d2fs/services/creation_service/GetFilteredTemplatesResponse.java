// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.creation_service;

import com.emc.d2fs.models.template.Template;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "getFilteredTemplatesResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class GetFilteredTemplatesResponse {

	private List<Template> templates;

	public List<Template> getTemplates() { if (templates == null) { templates = new ArrayList<Template>(); } return templates; }
}
