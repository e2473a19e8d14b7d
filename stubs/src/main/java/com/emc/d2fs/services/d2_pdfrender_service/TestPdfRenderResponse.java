// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_pdfrender_service;

import com.emc.d2fs.models.pdfrender_result.PdfRenderResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "testPdfRenderResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class TestPdfRenderResponse {

	private PdfRenderResult pdfRenderResult;

	public PdfRenderResult getPdfRenderResult() { return pdfRenderResult; }
	public void setPdfRenderResult(PdfRenderResult pdfRenderResult) { this.pdfRenderResult = pdfRenderResult; }
}
