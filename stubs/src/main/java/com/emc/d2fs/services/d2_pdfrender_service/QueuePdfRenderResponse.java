// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.services.d2_pdfrender_service;

import com.emc.d2fs.models.pdfrender_result.PdfQueueResult;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "queuePdfRenderResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueuePdfRenderResponse {

	private PdfQueueResult pdfQueueResult;

	public PdfQueueResult getPdfQueueResult() { return pdfQueueResult; }
	public void setPdfQueueResult(PdfQueueResult pdfQueueResult) { this.pdfQueueResult = pdfQueueResult; }
}
