// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.interfaces;

import com.emc.d2fs.exceptions.D2fsException;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.models.pdfrender_result.PdfQueueResult;
import com.emc.d2fs.models.pdfrender_result.PdfRenderResult;

import java.util.List;

public interface IPdfRenderService {

	PdfRenderResult testPdfRender(Context context, String objectId) throws D2fsException;

	PdfQueueResult queuePdfRender(Context context, List<String> objectIds) throws D2fsException;
}
