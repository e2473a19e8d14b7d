// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
@XmlSchema(namespace = "http://www.emc.com/d2fs/services/rendition_service", elementFormDefault = XmlNsForm.QUALIFIED)
package com.emc.d2fs.services.rendition_service;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
