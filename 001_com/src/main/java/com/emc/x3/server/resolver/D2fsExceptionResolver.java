/*
 * Turns SOAP fault responses from web service calls into X3WebServiceException, carrying the fault
 * reason and, when the fault has detail, the first detail entry unmarshalled into a FaultDocument.
 * The unmarshaller must be set before a fault with detail is resolved, because extractFaultDoc
 * calls it directly.
 */
package com.emc.x3.server.resolver;

import com.emc.d2fs.exceptions.FaultDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.ValidationFailureException;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.client.WebServiceIOException;
import org.springframework.ws.client.core.FaultMessageResolver;
import org.springframework.ws.soap.SoapBody;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;
import org.springframework.ws.soap.SoapFaultDetailElement;
import org.springframework.ws.soap.SoapMessage;

public class D2fsExceptionResolver implements FaultMessageResolver {

    private Unmarshaller unmarshaller;

    public void setUnmarshaller(Unmarshaller unmarshaller) {
        this.unmarshaller = unmarshaller;
    }

    /**
     * Assumes the message is a SOAP message that carries a fault; when the fault has neither
     * detail nor reason the method returns without throwing.
     */
    public void resolveFault(WebServiceMessage message) throws IOException {
        SoapMessage soapMessage = (SoapMessage) message;
        SoapBody body = soapMessage.getSoapBody();
        SoapFault sf = body.getFault();
        sf.getFaultCode().toString();
        String reason = sf.getFaultStringOrReason();
        SoapFaultDetail fault = sf.getFaultDetail();
        if (fault != null) {
            throw new X3WebServiceException(reason, extractFaultDoc((SoapMessage) message, fault));
        }
        else if (reason != null) {
            throw new X3WebServiceException(reason, null);
        }
    }

    private FaultDocument extractFaultDoc(SoapMessage soapMessage, SoapFaultDetail faultDetail) {
        try {
            List<Object> unmarshalledEntries = new ArrayList<Object>();
            Iterator<?> entries = faultDetail.getDetailEntries();
            // Only the first detail entry is read; any later entries are ignored.
            if (entries.hasNext()) {
                SoapFaultDetailElement faultDetailElement = (SoapFaultDetailElement) entries.next();
                // A first entry whose local name is ValidationError raises a validation failure
                // instead of being unmarshalled.
                if (faultDetailElement.getName() != null && faultDetailElement.getName().getLocalPart() != null && faultDetailElement.getName().getLocalPart().equals("ValidationError")) {
                    throw new ValidationFailureException("Validation error");
                }

                unmarshalledEntries.add(unmarshaller.unmarshal(faultDetailElement.getSource()));
            }
            // An empty detail list yields a null FaultDocument, so the exception falls back to the
            // SOAP reason text.
            if (unmarshalledEntries.isEmpty()) {
                return null;
            }
            else {
                return (FaultDocument) unmarshalledEntries.get(0);
            }
        }
        catch (IOException ex) {
            // I/O errors from unmarshalling are rethrown as unchecked Spring web service
            // exceptions.
            throw new WebServiceIOException("I/O error: " + ex.getMessage(), ex);
        }
    }
}
