/*
 * Unchecked exception holding the FaultDocument parsed from a SOAP fault, if there was one.
 */
package com.emc.x3.server.resolver;

import com.emc.d2fs.exceptions.FaultDocument;
import com.emc.x3.server.utils.ExceptionUtil;

public class X3WebServiceException extends RuntimeException {

    private static final long serialVersionUID = 9104074717166369380L;

    private FaultDocument     fault;

    public X3WebServiceException() {
        super();
    }

    public X3WebServiceException(String reason, FaultDocument fault) {
        // The fault document's own reason takes precedence over the SOAP reason; with a null fault
        // the SOAP reason becomes the message.
        super(fault != null ? fault.getReason() : reason);
        this.fault = fault;

        // copy details of fault into our exception stacktrace
        ExceptionUtil.initStackTraceFromFault(this, fault);
    }

    public FaultDocument getFault() {
        return fault;
    }

}
