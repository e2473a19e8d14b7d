// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_dictionary_service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

@XmlRootElement(name = "dictionaryExportResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class DictionaryExportResponse {

	private byte[] data;

	// the bytes travel as plain base64; callers read them through a JAXBElement
	public JAXBElement<byte[]> getData() { return new JAXBElement<byte[]>(new QName("data"), byte[].class, data); }
	public void setData(byte[] data) { this.data = data; }
}
